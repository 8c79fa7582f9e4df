package com.bradavo.testing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.bradavo.auth.di.AuthLib
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What every part's screen tests share: starting screens by their action, waiting, the next screen. */
open class ScreenSupport(protected val compose: ComposeTestRule) {
    /** What a timeout adds to its message (e.g. the calls the stand-in got). */
    var onFail: () -> String = { "" }
    val app get() = RuntimeEnvironment.getApplication()
    fun str(id: Int, vararg args: Any): String = app.getString(id, *args)

    /** Starts the Activity the manifest gives [action], as the app's own Intents do. */
    open fun launch(action: String, extras: Intent.() -> Unit = {}): Activity {
        val intent = Intent(action).setPackage(app.packageName).apply(extras)
        assertNotNull("no Activity for $action", app.packageManager.resolveActivity(intent, 0))
        var activity: Activity? = null
        ActivityScenario.launch<Activity>(intent).onActivity { activity = it }
        return activity!!
    }

    /**
     * Runs the main looper and Compose's clock (dialog animations and delays), both moving, until
     * [done] (HTTP answers come back through the looper).
     */
    fun waitFor(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) {
                "not reached within $timeoutMs ms ${onFail()}\n" +
                    runCatching { compose.onAllNodes(isRoot(), true).printToString(Int.MAX_VALUE) }.getOrDefault("")
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(5)
        }
    }

    /** Puts the signed-in user's FEATURES in runtime state as the dashboard does: the app's own call, answered by the stand-in. */
    fun loadFeatures() = runBlocking {
        val features = HomeRepository(app).dashboardAvailability(AuthLib.getUserRepository().userDetailFlow.first().token)
        (app as IBradavoApplication).runtimeState.putAnyState("FEATURES", (features as BaseResponse.Success).data!!)
    }

    /** The next screen [activity] opens (its action and extras). */
    fun next(activity: Activity, prefix: String = "com.bradavo"): Intent {
        var next: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.takeIf { it.action.orEmpty().startsWith(prefix) }?.also { next = it } != null }
        return next!!
    }

    fun shown(text: String, substring: Boolean = true) =
        compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /** Answers the camera that [openCamera] starts from [activity] (permission granted) with a small photo. */
    fun takePhoto(activity: Activity, openCamera: () -> Unit) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        openCamera()
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val photo = Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, photo)
    }
}
