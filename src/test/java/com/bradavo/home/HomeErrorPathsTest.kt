/*
 * Drives home screens through the real application with Compose and Robolectric, using AppRule for
 * the signed-in user, the server and its store, and HomeTestSupport to launch actions, find nodes
 * and read the next started activity. Each test sets up one failure, either a server error
 * injected with failOn, a mismatched device id, an inactive network or a bad router or account
 * entry. It then checks the message on screen and, where it applies, what the store did or did not
 * record. For the logout cases it also checks where the user ends up.
 */
package com.bradavo.home

import android.content.Intent
import android.net.ConnectivityManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.performTextInput
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.Router
import com.bradavo.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.routes.HomeRoutes
import com.bradavo.baseui.R as BaseR
import com.bradavo.uitoolkit.R as UiR

/** The rules and error paths the home jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class HomeErrorPathsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = HomeTestSupport(compose)
    /**
     * A getter, so it reads the runtime state of the application current for the test.
     */
    private val state get() = appRule.app.runtimeState

    /**
     * The token "token-new" is also the key under which the server keeps this user's home, which
     * the asserts below look up.
     */
    private fun newUser() = appRule.loginUser { setToken("Bearer token-new").setAccessToken("access-new").setDeviceId(HomeRoutes.DEVICE_ID) }

    /** Types a MAC and serial into the device-details form (flow 3) and starts the setup. */
    private fun submitLabel(mac: String, serial: String) {
        // Both values are put before the launch so the device-details screen finds them when it
        // opens.
        state.putIntState("RUNTIME_STATE_ONBOARD_FLOW", 3)
        state.putIntState("RUNTIME_STATE_ROUTER_MODEL", 0)
        t.launch("com.bradavo.home.DEVICE_DETAILS")
        // Text fields are picked by position: the first takes the MAC and the second the serial.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(mac)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(serial)
        t.clickTag(t.str(R.string.setup_or_replace_router))
    }

    @Test
    fun dashboardServerErrorLogsOut() {
        appRule.loginUser { setDeviceId(HomeRoutes.DEVICE_ID) }
        // The dashboard request answers 500 with that message, which should bring up the logout
        // dialog.
        appRule.server.failOn("GET", "map/v2/mobile/dashboard", 500, "user not found from DB")
        val home = t.launch("com.bradavo.home.HOME_PAGE")
        t.text(t.str(R.string.api_msg_logout))
        t.clickTag(t.str(UiR.string.alert_positive_btn))
        val landing = t.next(home)
        assertEquals("com.bradavo.authui.LANDING_PAGE", landing.action)
        // The landing page must start with CLEAR_TASK, so going back cannot return to the home
        // screen.
        assertTrue(landing.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun accountUsedOnAnotherDeviceIsLoggedOut() {
        // A device id other than HomeRoutes.DEVICE_ID is what brings up the other-device message.
        appRule.loginUser { setDeviceId("another-device") }
        val home = t.launch("com.bradavo.home.HOME_PAGE")
        t.text(t.str(R.string.your_account_is_being_used_from_another_device))
        t.clickTag(t.str(UiR.string.alert_positive_btn))
        assertEquals("com.bradavo.authui.LANDING_PAGE", t.next(home).action)
    }

    @Test
    fun noInternetIsShownWithoutAProgressDialogLeftOver() {
        appRule.loginUser { setDeviceId(HomeRoutes.DEVICE_ID) }
        // Marks the default network inactive for every screen launched after it.
        shadowOf(t.app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        for (action in listOf("com.bradavo.home.HOME_PAGE", "com.bradavo.home.SETUP_WIFI")) {
            t.launch(action)
            t.text(t.str(BaseR.string.no_internet))
            t.clickTag(t.str(UiR.string.alert_positive_btn))
            // For both screens, after the alert is dismissed, no node tagged progress_dialog may
            // remain and the message must be gone.
            t.waitFor { compose.onAllNodesWithTag("progress_dialog").fetchSemanticsNodes().isEmpty() && !t.shown(t.str(BaseR.string.no_internet)) }
        }
    }

    @Test
    fun invalidMacIsRefusedBeforeAnyRequest() {
        newUser()
        // "AB12" is too short to be a MAC, so the form must refuse it without any factoryinfo/send
        // call reaching the server.
        submitLabel("AB12", HomeRoutes.NEW_ROUTER.serial)
        t.text(t.str(R.string.enter_mac_address_valid))
        assertTrue(appRule.store.callsTo("POST", "factoryinfo/send").isEmpty())
    }

    @Test
    fun unknownRouterLabelIsRefusedOnScreen() {
        newUser()
        // A well-formed MAC and serial that the server does not know; the comparison with true
        // also holds when no home exists for the token.
        submitLabel("AABBCCDDEE99", "CXNK00000099")
        t.text(t.str(R.string.m_enter_valid_address_number))
        assertFalse(HomeRoutes.homes(appRule.store)["token-new"]?.routerOnboarded == true)
    }

    @Test
    fun wrongAccountNumberIsRefused() {
        newUser()
        // Seeds what the earlier setup pages would have left, so the authentication page can be
        // opened on its own.
        state.putIntState("RUNTIME_STATE_ONBOARD_FLOW", 3)
        state.putStringState("RUNTIME_STATE_ORG", HomeRoutes.ORG_ID)
        state.putStringState("RUNTIME_STATE_MAC_ADDRESS", HomeRoutes.SECURE_ROUTER.mac)
        state.putStringState("RUNTIME_STATE_SERIAL_NUMBER", HomeRoutes.SECURE_ROUTER.serial)
        t.launch("com.bradavo.home.ROUTER_AUTHENTICATION")
        t.tag(t.str(R.string.account_number)).performTextInput("9999")
        t.clickTag(t.str(R.string.save_send))
        // The message comes from the server's reply and is shown as sent.
        t.text("No account found for this number")
        assertFalse(HomeRoutes.homes(appRule.store)["token-new"]?.routerOnboarded == true)
    }

    @Test
    fun satelliteServerErrorIsShown() {
        appRule.loginUser { setDeviceId(HomeRoutes.DEVICE_ID) }
        // The add request answers 409 with a message the screen must show.
        appRule.server.failOn("POST", "map/v2/mobile/router/satellite/add", 409, "Satellite already added")
        // One router in the map gives the add screen a router id to send.
        state.putAnyState("ROUTER_MAP", DashboardRouterMapModel(listOf(Router(routerId = "router-01"))))
        state.putStringState("SATELLITE_MAC", "AA:BB:CC:DD:EE:10")
        state.putStringState("SATELLITE_SERIAL", "CXNKSAT00001")
        state.putStringState("SATELLITE_FSAN", "CXNKFSAN0001")
        t.launch("com.bradavo.networksui.SATELLITE_NAME_ADD")
        t.tag(t.str(R.string.my_mesh_device)).performTextInput("Upstairs")
        t.clickTag(t.str(R.string.done))
        t.text("Satellite already added")
        // The failed add must leave the seeded home with no satellites.
        assertTrue(HomeRoutes.seededHome(appRule.store).satellites.isEmpty())
    }
}
