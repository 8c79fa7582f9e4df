package com.bradavo.peopleui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.testing.AppRule
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.routes.PeopleRoutes

/** What the people tests share: the mode, starting screens by their action, waiting and finding. */
class PeopleTestSupport(private val appRule: AppRule, private val compose: ComposeTestRule) {
    val app get() = RuntimeEnvironment.getApplication()
    fun str(id: Int, vararg args: Any): String = app.getString(id, *args)
    fun person(name: String) = PeopleRoutes.people(appRule.store).values.single { it.name == name }

    /** Logs in and puts the dashboard the home screen stores: parental control, or persona when [persona]. */
    fun signIn(persona: Boolean = false) {
        appRule.loginUser()
        appRule.app.runtimeState.putAnyState(
            "DASHBOARD",
            DashboardResponseModel(CIEPinstalled = true, CIEPreferrer = listOf(if (persona) "smarttown" else "experience"))
        )
    }

    /** Starts the Activity the manifest gives [action], as the app's own Intents do. */
    fun launch(action: String, extras: Intent.() -> Unit = {}): Activity {
        val intent = Intent(action).setPackage(app.packageName).apply(extras)
        assertNotNull("no Activity for $action", app.packageManager.resolveActivity(intent, 0))
        var activity: Activity? = null
        ActivityScenario.launch<Activity>(intent).onActivity { activity = it }
        return activity!!
    }

    /** Runs the main looper, its clock moving, until [done] (HTTP answers come back through it). */
    fun waitFor(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) {
                "not reached within $timeoutMs ms; calls: " + appRule.store.calls.joinToString { "${it.method} ${it.path}" } +
                    "\n" + runCatching { compose.onAllNodes(isRoot(), true).printToString(Int.MAX_VALUE) }.getOrDefault("")
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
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

    /** Rows below the fold of a lazy list are composed only once scrolled to. */
    private fun scrollTo(matcher: SemanticsMatcher) =
        compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach { i ->
            runCatching { compose.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(matcher) }
        }

    fun tag(tag: String, index: Int = 0): SemanticsNodeInteraction {
        waitFor { scrollTo(hasTestTag(tag)); compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().size > index }
        return compose.onAllNodesWithTag(tag, useUnmergedTree = true)[index].also { runCatching { it.performScrollTo() } }
    }

    /** The [index]th node showing [text]; -1 for the last (the one in a dialog above the screen). */
    fun text(text: String, index: Int = 0): SemanticsNodeInteraction {
        val all = { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().size }
        waitFor { scrollTo(hasText(text)); all() > maxOf(index, 0) }
        return compose.onAllNodesWithText(text, useUnmergedTree = true)[if (index < 0) all() - 1 else index].also { runCatching { it.performScrollTo() } }
    }

    fun shown(text: String) = compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
}
