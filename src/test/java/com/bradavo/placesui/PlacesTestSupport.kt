package com.bradavo.placesui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.bradavo.home.model.Category
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.Router
import com.bradavo.testing.AppRule
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.routes.PlacesRoutes
import stubs.server.routes.ThingsRoutes

/** What the places and things tests share: sign-in with the home's state, starting screens by action, waiting, finding. */
class PlacesTestSupport(private val appRule: AppRule, private val compose: ComposeTestRule) {
    val app get() = RuntimeEnvironment.getApplication()
    fun str(id: Int, vararg args: Any): String = app.getString(id, *args)
    fun place(name: String) = PlacesRoutes.places(appRule.store).values.single { it.name == name }
    fun device(id: String) = ThingsRoutes.device(appRule.store, id)!!

    /** Logs in and puts what the home screen stores in the runtime state (dashboard, router map, features, types). */
    fun signIn() {
        appRule.loginUser()
        val state = appRule.app.runtimeState
        state.putAnyState("DASHBOARD", DashboardResponseModel(CIEPinstalled = true, CIEPreferrer = listOf("experience")))
        state.putAnyState("ROUTER_MAP", DashboardRouterMapModel(listOf(Router(routerId = "router-01", routerName = "GS7 router", status = "GOOD"))))
        state.putAnyState("FEATURES", DashboardAvailabilityModel(wps = true))
        state.putAnyState("DEVICE_CATEGORIES", DashboardListModel(listOf("Phone", "Computer", "TV", "Speaker").mapIndexed { i, n -> Category(n, i + 1) }))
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
            if (System.currentTimeMillis() >= end) {
                runCatching { compose.onAllNodes(androidx.compose.ui.test.isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEachIndexed { i, _ -> println(compose.onAllNodes(androidx.compose.ui.test.isRoot(), true)[i].printToString()) } }
                println("CALLS: " + appRule.store.calls.map { it.method + " " + it.path + " " + it.body })
            }
            check(System.currentTimeMillis() < end) { "not reached within $timeoutMs ms" }
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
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

    fun text(text: String, index: Int = 0): SemanticsNodeInteraction {
        waitFor { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().size > index }
        return compose.onAllNodesWithText(text, useUnmergedTree = true)[index]
    }

    fun shown(text: String) = compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
}
