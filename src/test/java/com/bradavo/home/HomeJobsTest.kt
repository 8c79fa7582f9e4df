/*
 * Runs the home jobs that should succeed, each through the real application and its server routes.
 * Tests sign in with AppRule, seed the server's store and the runtime state, launch a screen by
 * its action, act on it with HomeTestSupport, and check the next started activity's action. They
 * then read the store to see what was saved. The dashboard test waits for the five state entries
 * its loads fill before asserting. The setup tests walk the pages in order, launching each page
 * the previous one started. The Wi-Fi test also checks that a double tap starts the home page only
 * once.
 */
package com.bradavo.home

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardListModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.testing.AppRule
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.routes.AuthRoutes
import stubs.server.routes.HomeRoutes
import stubs.server.routes.PeopleRoutes
import stubs.server.routes.PlacesRoutes
import com.bradavo.uitoolkit.R as UiR

/** The home jobs, each started by its action through the real Application against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = HomeTestSupport(compose)
    private val state get() = appRule.app.runtimeState

    /** A signed-up user whose account has no router yet. */
    private fun newUser() = appRule.loginUser { setToken("Bearer token-new").setAccessToken("access-new").setDeviceId(HomeRoutes.DEVICE_ID) }

    /** Fills the device-details form by hand (model, MAC, serial) and starts the setup. */
    private fun enterRouter(router: HomeRoutes.FactoryRouter) {
        // Opens the model list and picks the router's model by its text.
        t.clickText(t.str(R.string.select_gigaspire_or_gigapro_model))
        t.clickText(router.model)
        // The MAC is typed without colons.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(router.mac.replace(":", ""))
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(router.serial)
        t.clickTag(t.str(R.string.setup_or_replace_router))
    }

    @Test
    fun dashboardLoadsItsDataAndOpensEachTab() {
        appRule.loginUser { setDeviceId(HomeRoutes.DEVICE_ID) }
        // The account's first name feeds the greeting checked below, and profile-9 adds a person
        // to the people data.
        AuthRoutes.accounts(appRule.store)[AuthRoutes.EMAIL] = buildJsonObject { put("email", AuthRoutes.EMAIL); put("firstName", "Robin"); put("lastName", "Lee") }
        PeopleRoutes.people(appRule.store)["profile-9"] = PeopleRoutes.Person("profile-9", "Kim")
        val home = t.launch("com.bradavo.home.HOME_PAGE")
        // The loads finish at different times, so the test waits for all five entries before
        // reading any of them.
        t.waitFor {
            state.getAnyState("ROUTER_MODELS") is DashboardMenuListModel && state.getAnyState("DEVICE_CATEGORIES") is DashboardListModel &&
                state.getAnyState("ROUTER_MAP") is DashboardRouterMapModel && state.getAnyState("FEATURES") is DashboardAvailabilityModel &&
                state.getStringState("CIES_CUSTOM_NAME").isNotEmpty()
        }
        val dashboard = state.getAnyState("DASHBOARD") as DashboardResponseModel
        // peoplesCount and thingsCount are both expected to be 3.
        assertEquals(listOf(3, 3), listOf(dashboard.peoplesCount, dashboard.thingsCount))
        t.text("3 " + t.str(R.string.connected_devices))
        t.text(t.str(R.string.hello) + " Robin")
        assertTrue((state.getAnyState("FEATURES") as DashboardAvailabilityModel).satellite)
        assertEquals("router-01", (state.getAnyState("ROUTER_MAP") as DashboardRouterMapModel).routers.single().routerId)
        assertEquals("Security", state.getStringState("CIES_CUSTOM_NAME"))
        // Each card's tag must start its own action, read from the home activity each time.
        listOf(
            R.string.network_card_home to "com.bradavo.networksui.MY_NETWORKS_PAGE",
            R.string.people_card_home to "com.bradavo.peopleui.PEOPLE_ACTIVITY",
            R.string.place_card_home to "com.bradavo.placesui.PLACE_LIST_ACTIVITY",
            R.string.thing_card_home to "com.bradavo.thingsui.THINGS_PAGE",
            R.string.notification_Image to "com.bradavo.alertsui.ALERTS_PAGE",
            R.string.user_profile_image to "com.bradavo.settingsui.MYACCOUNT_PAGE",
            UiR.string.settings_layout_id to "com.bradavo.settingsui.SETTING_PAGE",
        ).forEach { (tag, action) ->
            t.clickTag(t.str(tag))
            assertEquals(action, t.next(home).action)
        }
    }

    @Test
    fun routerEnteredByHandGoesThroughTheSetupPages() {
        newUser()
        val welcome = t.launch("com.bradavo.home.SETUP_ROUTER")
        t.clickText(t.str(R.string.select_a_router_setup_option))
        // Choosing a new router must store onboard flow 1 and go on to SCAN_DEVICE.
        t.clickText(t.str(R.string.set_up_a_new_router))
        t.clickText(t.str(R.string.next))
        assertEquals("com.bradavo.home.SCAN_DEVICE", t.next(welcome).action)
        assertEquals(1, state.getIntState("RUNTIME_STATE_ONBOARD_FLOW"))

        // Launched directly, so the scan step is skipped and the router is entered by hand.
        val details = t.launch("com.bradavo.home.DEVICE_DETAILS")
        enterRouter(HomeRoutes.NEW_ROUTER)
        var page: Activity = details
        // Each page must start the next one in order; that page is then launched and its button
        // pressed, ending on the fourth page.
        for (action in listOf("FIRST", "SECOND", "THIRD", "FOURTH").map { "com.bradavo.home.ROUTER_SETUP_${it}_PAGE" }) {
            assertEquals(action, t.next(page).action)
            page = t.launch(action)
            t.clickTag(t.str(R.string.systemis_btn))
        }
        // Rebooting from the last page leads to Wi-Fi setup, and only by then must the server mark
        // the home onboarded.
        t.clickText(t.str(UiR.string.connector_reboot))
        assertEquals("com.bradavo.home.SETUP_WIFI", t.next(page).action)
        assertTrue(HomeRoutes.homes(appRule.store)["token-new"]!!.routerOnboarded)
    }

    @Test
    fun secureRouterIsOnboardedWithTheAccountNumber() {
        newUser()
        // Flow 3 is put before the launch so the details screen opens in that mode.
        state.putIntState("RUNTIME_STATE_ONBOARD_FLOW", 3)
        val details = t.launch("com.bradavo.home.DEVICE_DETAILS")
        enterRouter(HomeRoutes.SECURE_ROUTER)
        // This router needs an account number, so setup must turn to the authentication page
        // instead of the setup pages.
        assertEquals("com.bradavo.home.ROUTER_AUTHENTICATION", t.next(details).action)

        val auth = t.launch("com.bradavo.home.ROUTER_AUTHENTICATION")
        // SECURE_ROUTER carries an account number, which the server accepts.
        t.tag(t.str(R.string.account_number)).performTextInput(HomeRoutes.SECURE_ROUTER.account!!)
        t.clickTag(t.str(R.string.save_send))
        assertEquals("com.bradavo.home.SETUP_WIFI", t.next(auth).action)
        // The server keeps the router's serial on the user's home.
        assertEquals(HomeRoutes.SECURE_ROUTER.serial, HomeRoutes.homes(appRule.store)["token-new"]!!.serialNumber)
    }

    @Test
    fun primaryWifiIsSavedWithItsPlace() {
        appRule.loginUser { setDeviceId(HomeRoutes.DEVICE_ID) }
        t.loadFeatures()
        val setup = t.launch("com.bradavo.home.SETUP_WIFI")
        // The form is edited only after the router map is loaded.
        t.waitFor { state.getAnyState("ROUTER_MAP") is DashboardRouterMapModel }
        // The SSID and password fields are replaced rather than typed into, while the empty place
        // field takes plain input.
        t.tag(t.str(R.string.edit_ssid)).performTextReplacement("Upstairs Net")
        t.tag(t.str(R.string.network_pwd_edittext)).performTextReplacement("Sup3rSecret")
        t.tag(t.str(R.string.place_optional)).performTextInput("Hallway")
        t.clickTag(t.str(R.string.set_wifi_next_btn))
        val home = HomeRoutes.seededHome(appRule.store)
        // The save completes asynchronously, so the test waits for the server's home to show the
        // new SSID.
        t.waitFor { home.ssid == "Upstairs Net" }
        assertEquals("Sup3rSecret", home.password)
        // Exactly one place, named Hallway, must list the home's router.
        assertEquals(listOf("Hallway"), PlacesRoutes.places(appRule.store).values.filter { home.routerId in it.routers }.map { it.name })
        t.text(t.str(UiR.string.set_up_mesh_sat))
        // A double tap on Go to home page opens the home page once.
        val go = generateSequence(t.text(t.str(UiR.string.go_to_home_page)).fetchSemanticsNode()) { it.parent }
            .first { SemanticsActions.OnClick in it.config }
        // The click is invoked twice on the nearest clickable ancestor of the label, skipping
        // gesture timing.
        repeat(2) { go.config[SemanticsActions.OnClick].action!!.invoke() }
        // The first start must be the home page.
        assertEquals("com.bradavo.home.HOME_PAGE", t.next(setup).action)
        t.waitFor { !t.shown(t.str(UiR.string.go_to_home_page)) }
        // Once t.next has taken the first start, no second start may remain queued for this
        // activity.
        assertNull(shadowOf(setup).nextStartedActivity)
    }

}
