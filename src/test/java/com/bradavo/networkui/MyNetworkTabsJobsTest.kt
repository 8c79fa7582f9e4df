/*
 * Exercises My network's equipment, services and usage tabs, and the equipment screens behind
 * them. Each action is checked against the network records kept in the test store. Before each
 * test, a satellite is added to the seeded household and the home page stays open until the
 * dashboard has left its router models and router map in runtime state. Tests open a tab and click
 * through it. Whenever a screen starts an Intent, the test follows it by launching that action
 * with the same extras. Finally each test asserts what reached the store and what the screen
 * shows.
 */
package com.bradavo.networkui

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.testing.AppRule
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.routes.HomeRoutes
import stubs.server.routes.NetworkRoutes
import com.bradavo.uitoolkit.R as UiR

/** My network's equipment, services and usage tabs and one router's or satellite's jobs. */
@RunWith(RobolectricTestRunner::class)
class MyNetworkTabsJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = NetworkTestSupport(compose).apply { onFail = { appRule.store.calls.joinToString { it.method + " " + it.path + " " + it.query } } }
    /**
     * Getters, so each use reads the network and household records from the current store.
     */
    private val net get() = NetworkRoutes.net(appRule.store)
    private val home get() = HomeRoutes.seededHome(appRule.store)

    /** Signed in, a satellite on the router; the dashboard leaves its models in runtime state. */
    @Before
    fun dashboard() {
        appRule.loginUser { setDeviceId(HomeRoutes.DEVICE_ID) }
        // The satellite is tied to the household's router through rgRouterId, and the tests
        // address it in the network records as "sat-1".
        home.satellites += buildJsonObject {
            put("rgRouterId", home.routerId); put("macAddr", "AA:BB:CC:DD:EE:10"); put("fsn", "CXNK00000010"); put("sn", "CXNK00000010"); put("name", "Hall satellite")
        }
        t.launch("com.bradavo.home.HOME_PAGE")
        // The tests start only after both models are in runtime state, each with its expected
        // type.
        t.waitFor {
            appRule.app.runtimeState.getAnyState("ROUTER_MODELS") is DashboardMenuListModel &&
                appRule.app.runtimeState.getAnyState("ROUTER_MAP") is DashboardRouterMapModel
        }
    }

    /** My network's tab [tab]. */
    private fun myNetwork(tab: Int): Activity = t.launch("com.bradavo.networksui.MY_NETWORKS_PAGE").also { t.text(t.str(tab)).performClick() }

    /** Opens the next screen [from] asked for, as Android would. */
    private fun follow(from: Activity, action: String): Activity {
        // Checks the action of the Intent that [from] started, then launches that action with the
        // Intent's extras copied over; t.launch closes the current screen first.
        val next = t.next(from)
        assertEquals(action, next.action)
        return t.launch(next.action!!) { putExtras(next) }
    }

    @Test
    fun equipmentTabListsRouterAndSatelliteAndRemovesAnExpiredSatellite() {
        // With the satellite marked expired, its row offers Remove.
        net.statuses["sat-1"] = "EXPIRED"
        val page = myNetwork(R.string.equipment)
        t.text("GS7 router")
        t.text("Hall satellite")
        t.text(t.str(UiR.string.remove)).performClick()
        t.text(t.str(R.string.yes_remove)).performClick()
        t.text(t.str(R.string.removed_success))
        // Exactly one removal, of the satellite, reaches the store.
        assertEquals(listOf("sat-1"), net.removed.toList())
        t.tapDialog(t.str(R.string.ok))
        // The satellite's row must disappear once the success dialog is closed.
        t.waitFor { !t.shown("Hall satellite") }
        // The network map, opened from My network's shortcut, leaves the removed satellite out too.
        t.text(t.str(R.string.networks)).performClick()
        t.text(t.str(UiR.string.network_map_new)).performClick()
        // page is the My network screen opened above, whose shortcut started the map.
        follow(page, "com.bradavo.networksui.MY_NETWORKS_MAP_PAGE")
        t.text("Laptop")
        // A one-off check is enough here, because finding Laptop already shows that the map has
        // loaded.
        assertFalse(t.shown("Hall satellite"))
    }

    @Test
    fun servicesTabShowsTheRoutersServicesAndTheDashboardFollowsThem() {
        // Matches the Security shortcut: its text inside a node tagged txt_1_1, searched in the
        // unmerged tree.
        val shortcut = hasText(t.str(UiR.string.security_2)) and hasParent(hasTestTag(t.str(UiR.string.txt_1_1)))
        val page = t.launch("com.bradavo.networksui.MY_NETWORKS_PAGE")
        // The shortcut must be present first, so that its later absence comes from turning
        // Security off.
        t.waitFor { compose.onAllNodes(shortcut, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        t.text(t.str(R.string.services)).performClick()
        t.text("Experience")
        // Matches a merged node holding both the service name and the On label, so only an enabled
        // Security matches.
        val securityOn = hasText("Security") and hasText(t.str(R.string.on))
        t.waitFor { compose.onAllNodes(securityOn).fetchSemanticsNodes().isNotEmpty() }
        // Turned off from its page, Security is gone from the dashboard My network reloads, and so is its Security shortcut.
        compose.onAllNodes(securityOn)[0].performClick()
        follow(page, "com.bradavo.networksui.GLOBAL_SERVICE_PAGE")
        // The switch reads On once the page has the router's apps.
        t.waitFor { compose.onAllNodes(hasTestTag(t.str(R.string.ena_desa_switch_btn)) and isOn()).fetchSemanticsNodes().isNotEmpty() }
        t.tag(t.str(R.string.ena_desa_switch_btn)).performClick()
        t.tapDialog(t.str(R.string.yes))
        // Turning it off removes app-2 from router-01's installed apps in the store.
        t.waitFor { "app-2" !in net.installed["router-01"].orEmpty() }
        t.launch("com.bradavo.networksui.MY_NETWORKS_PAGE")
        // Reopening My network reloads the dashboard; the wait ends when the stored model reports
        // CIESinstalled as false.
        t.waitFor { (appRule.app.runtimeState.getAnyState("DASHBOARD") as? DashboardResponseModel)?.CIESinstalled == false }
        compose.waitForIdle()
        // An absence cannot be waited for through a found node, so this check runs only after the
        // model update and an idle compose tree.
        assertTrue(compose.onAllNodes(shortcut, useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun usageTabShowsEachDevicesUsage() {
        myNetwork(R.string.usage)
        // Both devices in the network records must appear on the usage tab.
        t.text("Laptop")
        t.text("TV")
    }

    @Test
    fun expiredSatelliteIsRetried() {
        net.statuses["sat-1"] = "EXPIRED"
        val page = myNetwork(R.string.equipment)
        t.text("Hall satellite").performClick()
        follow(page, "com.bradavo.networksui.VIEW_EQUIPMENT")
        t.text(t.str(UiR.string.connection_expired))
        t.text(t.str(UiR.string.try_again)).performClick()
        // Try again sets the satellite's status in the store to PENDING, and the screen then shows
        // the pending-installation text.
        t.waitFor { net.statuses["sat-1"] == "PENDING" }
        t.text(t.str(UiR.string.pending_installation_v4))
    }

    @Test
    fun satelliteIsDeletedFromItsScreen() {
        val page = myNetwork(R.string.equipment)
        t.text("Hall satellite").performClick()
        val equipment = follow(page, "com.bradavo.networksui.VIEW_EQUIPMENT")
        t.text(t.str(R.string.delete_small)).performClick()
        t.text(t.str(R.string.yes_remove)).performClick()
        // After the delete, the equipment screen starts the home page and the store records one
        // removal of sat-1; this path needs no expired status.
        assertEquals("com.bradavo.home.HOME_PAGE", t.next(equipment).action)
        assertEquals(listOf("sat-1"), net.removed.toList())
    }

    @Test
    fun ledSwitchedOffFromTheRouterIsOffOnTheSatellite() {
        val page = myNetwork(R.string.equipment)
        t.text("GS7 router").performClick()
        val router = follow(page, "com.bradavo.networksui.VIEW_EQUIPMENT")
        // The LED row on the router's screen opens the LED page, whose switch carries the same
        // all-equipment string as its tag.
        t.text(t.str(R.string.led_light_all_equipment)).performClick()
        follow(router, "com.bradavo.networksui.LED_ON_OFF")
        t.tag(t.str(R.string.led_light_all_equipment)).performClick()
        // Switching it off sets router-01's LED to off in the store.
        t.waitFor { net.ledOn["router-01"] == false }
        // The satellite is then opened, and its equipment screen must read off, following the
        // router's setting.
        t.text("Hall satellite").performClick()
        follow(page, "com.bradavo.networksui.VIEW_EQUIPMENT")
        t.text(t.str(R.string.off_small))
    }

    @Test
    fun additionalDetailsShowTheFirmware() {
        val page = myNetwork(R.string.equipment)
        t.text("GS7 router").performClick()
        val equipment = follow(page, "com.bradavo.networksui.VIEW_EQUIPMENT")
        // The Reboot bar stands over the last row until the page is scrolled: the row's own click.
        t.text(t.str(R.string.add_deta_v4))
        compose.onNodeWithText(t.str(R.string.add_deta_v4)).performSemanticsAction(SemanticsActions.OnClick)
        follow(equipment, "com.bradavo.networksui.VIEW_EQUIPMENT_ADDITIONAL_DETAILS")
        // The MAC shows first, but the firmware sits further down a lazy list whose rows are not
        // composed until scrolled to.
        t.text(home.macAddr)
        // The list is found as the scrollable node that holds the title_detail tag, then scrolled
        // until the model number row is in view.
        compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasTestTag(t.str(R.string.title_detail))))
            .performScrollToNode(hasText(home.modelNumber))
        t.text(NetworkRoutes.FIRMWARE)
    }
}
