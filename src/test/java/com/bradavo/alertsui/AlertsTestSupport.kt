package com.bradavo.alertsui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.bradavo.testing.AppRule
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the alerts and security tests share: starting screens by their action, waiting and finding. */
class AlertsTestSupport(private val appRule: AppRule, private val compose: ComposeTestRule) {
    val app get() = RuntimeEnvironment.getApplication()
    val store get() = appRule.store
    fun str(id: Int, vararg args: Any): String = app.getString(id, *args)

    /** Starts the Activity the manifest gives [action], as the app's own Intents do. */
    fun launch(action: String, extras: Intent.() -> Unit = {}): Activity {
        appRule.loginUser()
        val intent = Intent(action).setPackage(app.packageName).apply(extras)
        assertNotNull("no Activity for $action", app.packageManager.resolveActivity(intent, 0))
        var activity: Activity? = null
        ActivityScenario.launch<Activity>(intent).onActivity { activity = it }
        return activity!!
    }

    /** Runs the main looper and Compose, their clocks moving, until [done] (HTTP answers come back through the looper). */
    fun waitFor(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) {
                "not reached within $timeoutMs ms; calls: " + store.calls.joinToString { "${it.method} ${it.path}?${it.query}" } +
                    "\n" + runCatching { compose.onAllNodes(isRoot(), true).printToString(Int.MAX_VALUE) }.getOrDefault("")
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Compose's own clock (dialog animations, delays) moves only when the test moves it.
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(5)
        }
    }

    /** The next app screen [activity] opens. */
    fun next(activity: Activity): Intent {
        var next: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.takeIf { it.action.orEmpty().startsWith("com.bradavo") }?.also { next = it } != null }
        return next!!
    }

    fun tag(tag: String, index: Int = 0): SemanticsNodeInteraction {
        waitFor { compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().size > index }
        return compose.onAllNodesWithTag(tag, useUnmergedTree = true)[index]
    }

    fun text(text: String, index: Int = 0, substring: Boolean = false): SemanticsNodeInteraction {
        waitFor { compose.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().size > index }
        return compose.onAllNodesWithText(text, substring, useUnmergedTree = true)[index]
    }

    fun shown(text: String) = compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /** Waits until [pathEnd] has been read [times] times and the screen has no progress dialog left. */
    fun loaded(pathEnd: String, times: Int) =
        waitFor { gets(pathEnd).size >= times && compose.onAllNodesWithTag("progress_dialog").fetchSemanticsNodes().isEmpty() }

    /** The GET calls to [pathEnd] so far, by their query. */
    fun gets(pathEnd: String) = store.callsTo("GET", pathEnd).map { it.query }
}
