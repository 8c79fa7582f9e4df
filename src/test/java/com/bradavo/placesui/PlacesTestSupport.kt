/*
 * Gives the places tests a sign-in that fills runtime state as the home screen leaves it, plus
 * lookups into the route store. It also adds node finders that wait until enough matching nodes
 * exist before indexing. Each test in PlacesJobsTest calls signIn before launching any screen.
 */
package com.bradavo.placesui

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import com.bradavo.home.model.Category
import com.bradavo.home.model.DashboardListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.Router
import com.bradavo.testing.AppRule
import com.bradavo.testing.ScreenSupport
import stubs.server.routes.PlacesRoutes
import stubs.server.routes.ThingsRoutes

/** What the places and things tests share: sign-in with the home's state, starting screens by action, waiting, finding. */
class PlacesTestSupport(private val appRule: AppRule, compose: ComposeTestRule) : ScreenSupport(compose) {
    init {
        // Unlike the people form, each recorded call is listed with its body.
        onFail = { "calls: " + appRule.store.calls.map { it.method + " " + it.path + " " + it.body } }
    }

    /**
     * single throws when no place, or more than one, has the name.
     */
    fun place(name: String) = PlacesRoutes.places(appRule.store).values.single { it.name == name }
    /**
     * !! throws if no device has the id.
     */
    fun device(id: String) = ThingsRoutes.device(appRule.store, id)!!

    /** Logs in and puts what the home screen stores in the runtime state (dashboard, router map, features, types). */
    fun signIn() {
        appRule.loginUser()
        val state = appRule.app.runtimeState
        state.putAnyState("DASHBOARD", DashboardResponseModel(CIEPinstalled = true, CIEPreferrer = listOf("experience")))
        // router-01 is the id whose name PlacesJobsTest changes in NetworkRoutes.
        state.putAnyState("ROUTER_MAP", DashboardRouterMapModel(listOf(Router(routerId = "router-01", routerName = "GS7 router", status = "GOOD"))))
        loadFeatures()
        // Ids count from 1 in list order: Phone 1, Computer 2, TV 3, Tablet 4.
        state.putAnyState("DEVICE_CATEGORIES", DashboardListModel(listOf("Phone", "Computer", "TV", "Tablet").mapIndexed { i, n -> Category(n, i + 1) }))
    }

    fun tag(tag: String, index: Int = 0): SemanticsNodeInteraction {
        // There is no scrolling and no -1 form. The index must be below the count of nodes already
        // composed, which the wait checks first.
        waitFor { compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().size > index }
        return compose.onAllNodesWithTag(tag, useUnmergedTree = true)[index]
    }

    fun text(text: String, index: Int = 0): SemanticsNodeInteraction {
        waitFor { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().size > index }
        return compose.onAllNodesWithText(text, useUnmergedTree = true)[index]
    }
}
