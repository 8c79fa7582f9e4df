package com.bradavo.networkui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import java.time.Duration
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the network tests share: starting screens by their action, waiting, finding nodes. */
class NetworkTestSupport(private val compose: ComposeTestRule) {
    /** What a timeout adds to its message (e.g. the calls the stand-in got). */
    var onFail: () -> String = { "" }
    val app get() = RuntimeEnvironment.getApplication()
    fun str(id: Int, vararg args: Any): String = app.getString(id, *args)

    /** Starts the Activity the manifest gives [action], as the app's own Intents do. */
    fun launch(action: String, extras: Intent.() -> Unit = {}): Activity {
        val intent = Intent(action).setPackage(app.packageName).apply(extras)
        assertNotNull("no Activity for $action", app.packageManager.resolveActivity(intent, 0))
        var activity: Activity? = null
        ActivityScenario.launch<Activity>(intent).onActivity { activity = it }
        return activity!!
    }

    /** Runs the main looper, its clock moving, until [done] (HTTP answers come back through it). */
    fun waitFor(timeoutMs: Long = 15_000, stepMs: Long = 100, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "not reached within $timeoutMs ms ${onFail()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(5)
        }
    }

    /** The next screen [activity] opens (its action and extras). */
    fun next(activity: Activity, prefix: String = "com.bradavo"): Intent {
        var next: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.takeIf { it.action.orEmpty().startsWith(prefix) }?.also { next = it } != null }
        return next!!
    }

    fun tag(tag: String): SemanticsNodeInteraction {
        waitFor { compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodesWithTag(tag, useUnmergedTree = true)[0]
    }

    fun text(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        waitFor { shown(text, substring) }
        return compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true)[0]
    }

    /** Taps a GenericDialog's [button] and lets its 400 ms dismiss delay pass on Compose's clock. */
    fun tapDialog(button: String) {
        text(button)
        compose.onAllNodesWithText(button).onLast().performClick()
        compose.mainClock.advanceTimeBy(1_000)
    }

    /** A guest network (eventId "event-9") as the stand-in keeps it. */
    fun guest(ssid: String) = buildJsonObject {
        put("eventId", "event-9"); put("ssid", ssid); put("password", "Guest1234"); put("encryptionType", 1); put("type", 1)
        put("isIndefinite", true)
    }

    fun shown(text: String, substring: Boolean = true) =
        compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
}
