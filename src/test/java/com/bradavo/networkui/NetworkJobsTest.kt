/*
 * Opens the network screens one at a time by their action. Each test checks the Intents the
 * screens start, the texts they show, and what they write to the network, household and places
 * records in the test store. Most tests sign in and put a one-router map into runtime state. Tests
 * that need more run the home page until the dashboard has left all four of its models there.
 * Helpers at the end open the add-network form and fill it in.
 */
package com.bradavo.networkui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.Router
import com.bradavo.testing.AppRule
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubs.server.routes.HomeRoutes
import stubs.server.routes.NetworkRoutes
import stubs.server.routes.PlacesRoutes
import com.bradavo.uitoolkit.R as UiR

/** The network jobs, each started by its action through the real Application against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = NetworkTestSupport(compose)
    /**
     * Getters, read afresh from the current store on each use.
     */
    private val net get() = NetworkRoutes.net(appRule.store)


    private val home get() = HomeRoutes.seededHome(appRule.store)

    /** The router map the dashboard leaves in runtime state. */
    private fun routerMap() = appRule.app.runtimeState.putAnyState(
        "ROUTER_MAP", DashboardRouterMapModel(routers = listOf(Router(routerId = "router-01", routerName = "GS7 router", status = "GOOD")))
    )

    @Test
    fun primaryWifiDetailsShowItsPasswordAndShareItWithAQrCode() {
        appRule.loginUser()
        // Extras as the list screen passes them: the network's name and its index 0.
        val details = t.launch("com.bradavo.networksui.MY_NETWORKS_DETAILS_PAGE") { putExtra("SSID", "Home"); putExtra("SSID_INDEX", 0) }
        t.text("Home")
        t.tag(t.str(R.string.network_pwd_icon)).performClick()
        t.text(home.password)
        t.tag(t.str(R.string.network_share)).performClick()
        t.text(t.str(UiR.string.save_share)).performClick()
        // Sharing starts a chooser; the Intent it wraps must carry the network as text together
        // with an attached stream.
        val chooser = t.next(details, Intent.ACTION_CHOOSER)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("SSID : Home"))
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun sharingOnAndroid9FirstAsksForStoragePermission() {
        appRule.loginUser()
        val details = t.launch("com.bradavo.networksui.MY_NETWORKS_DETAILS_PAGE") { putExtra("SSID", "Home"); putExtra("SSID_INDEX", 0) }
        t.tag(t.str(R.string.network_share)).performClick()
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is lowered to 28 only around the click, and the finally block restores it, so
        // later code in this test and in other tests sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try { t.text(t.str(UiR.string.save_share)).performClick() } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk) }
        // The click made at level 28 asks for write-storage permission, and for that one only.
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), shadowOf(details).lastRequestedPermission?.requestedPermissions?.toList())
    }

    @Test
    fun networkScreensOpenedOfflineSayThereIsNoInternet() {
        appRule.loginUser()
        // A null active network makes the system report no connection.
        shadowOf(t.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val noInternet = t.str(com.bradavo.baseui.R.string.no_internet)
        t.launch("com.bradavo.networksui.MY_NETWORKS_DETAILS_PAGE") { putExtra("SSID", "Home"); putExtra("SSID_INDEX", 0) }
        t.text(noInternet)
        // No progress dialog may stay on screen while the offline message shows; true searches the
        // unmerged tree.
        assertTrue(compose.onAllNodesWithTag("progress_dialog", true).fetchSemanticsNodes().isEmpty())
        t.tapDialog(t.str(R.string.ok))
        // Once OK closes the message, the map page must show the same message when it opens.
        t.waitFor { !t.shown(noInternet) }
        t.launch("com.bradavo.networksui.MY_NETWORKS_MAP_PAGE")
        t.text(noInternet)
    }

    @Test
    fun editingThePrimaryWifiSavesTheNewNameAndPassword() {
        appRule.loginUser()
        routerMap()
        // A guest network named Visitors is added to the router's networks before the edit page
        // opens.
        net.wifis += t.guest("Visitors")
        t.launch("com.bradavo.networksui.MY_NETWORKS_EDIT_PAGE") { putExtra("SSID", "Home"); putExtra("SSID_INDEX", 0) }
        t.text("Home")
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Visitors")
        t.tag(t.str(R.string.save_txt)).performClick()
        // Saving the primary under the name the guest network already uses ends on the generic
        // error message, and the household keeps "Home".
        t.text(t.str(com.bradavo.baseui.R.string.junk_msg))
        t.tapDialog(t.str(R.string.ok))
        assertEquals("Home", home.ssid)
        // The same form is edited again after the dialog, with field 0 as the name and field 1 as
        // the password.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Home5G")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("NewPassw0rd1")
        t.tag(t.str(R.string.save_txt)).performClick()
        t.text(t.str(R.string.updated_successfully))
        assertEquals("Home5G", home.ssid)
        assertEquals("NewPassw0rd1", home.password)
    }

    @Test
    fun networkMapShowsTheRouterTreeAndOpensADevice() {
        appRule.loginUser()
        val map = t.launch("com.bradavo.networksui.MY_NETWORKS_MAP_PAGE")
        // Laptop is a node in the router tree, and clicking it starts the device page with the id
        // dev-1.
        t.text("Laptop").performClick()
        val thing = t.next(map)
        assertEquals("com.bradavo.thingsui.THINGS_DETAILS_PAGE", thing.action)
        assertEquals("dev-1", thing.getStringExtra("DEVICE_ID"))
    }

    @Test
    fun equipmentIsRenamedAndRebooted() {
        appRule.loginUser()
        routerMap()
        t.loadFeatures()
        t.launch("com.bradavo.networksui.VIEW_EQUIPMENT") { putExtra("ROUTER_ID", "router-01"); putExtra("ROUTER_MAC", home.macAddr) }
        // The router's name, place and device count as they stand before the edit.
        t.text("GS7 router"); t.text("Office"); t.text("1 Devices")
        t.text(t.str(R.string.led_light_all_equipment)); t.text(t.str(R.string.brightness_v4))
        t.text(t.str(R.string.people_edit_v4)).performClick()
        t.tag(t.str(R.string.edit_ssid)).performTextReplacement("Hall router")
        t.tag(t.str(R.string.location_spinner)).performClick()
        t.text("Kitchen").performClick()
        // Submitting sends both the new name and the chosen place, and the store must record each
        // of them.
        t.tag(t.str(R.string.submit_btn)).performClick()
        t.waitFor { net.names["router-01"] == "Hall router" }
        // Only the Kitchen place holds router-01 afterwards, so the router moved out of Office
        // rather than joining a second place.
        assertEquals(listOf("Kitchen"), PlacesRoutes.places(appRule.store).values.filter { "router-01" in it.routers }.map { it.name })
        // The edit form has closed once its submit button leaves the tree, and only then do the
        // texts below read the saved values.
        t.waitFor { compose.onAllNodesWithTag(t.str(R.string.submit_btn), useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
        t.text("Hall router"); t.text("Kitchen")
        t.text(t.str(R.string.reboot)).performClick()
        t.tag(t.str(UiR.string.reboot_btn)).performClick()
        // The store records the reboot under router-01.
        t.waitFor { "router-01" in net.reboots }
        t.launch("com.bradavo.networksui.MY_NETWORKS_MAP_PAGE")
        // The network map shows the new name in its router-name node, so the rename reaches other
        // screens too.
        t.waitFor { compose.onAllNodes(hasTestTag(t.str(UiR.string.my_networks_equipment_router_name)) and hasText("Hall router"), true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun primaryWifiWithAnEmptySsidIsRefusedAndNotSent() {
        appRule.loginUser()
        routerMap()
        t.launch("com.bradavo.networksui.MY_NETWORKS_EDIT_PAGE") { putExtra("SSID", "Home"); putExtra("SSID_INDEX", 0) }
        t.text("Home")
        // A single space counts as empty, and the save is refused before any request goes out.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(" ")
        t.tag(t.str(R.string.save_txt)).performClick()
        t.text(t.str(R.string.please_enter_ssid_name))
        // callsTo gives the POSTs the store recorded to that path, and there must be none.
        assertTrue(appRule.store.callsTo("POST", "ssid/primary/update").isEmpty())
        assertEquals("Home", home.ssid)
    }

    @Test
    fun aServerErrorOnTheEquipmentIsShown() {
        appRule.loginUser()
        routerMap()
        // Every GET of the router map detail answers 500 with a message, and the screen must then
        // show the generic error string.
        appRule.server.failOn("GET", "map/v2/mobile/router/map/detail", 500, "Router is not communicating")
        t.launch("com.bradavo.networksui.VIEW_EQUIPMENT") { putExtra("ROUTER_ID", "router-01"); putExtra("ROUTER_MAC", home.macAddr) }
        t.text(t.str(com.bradavo.baseui.R.string.junk_msg))
    }

    @Test
    fun myNetworkListsPrimaryAndSecondaryNetworksAndOpensThem() {
        // This test needs all of the dashboard's models rather than only a router map.
        dashboard()
        net.wifis += t.guest("Visitors")
        val page = t.launch("com.bradavo.networksui.MY_NETWORKS_PAGE")
        t.text("Home (", substring = true).performClick()
        val details = t.next(page)
        assertEquals("com.bradavo.networksui.MY_NETWORKS_DETAILS_PAGE", details.action)
        assertEquals("Home", details.getStringExtra("SSID"))
        t.text("Visitors").performClick()
        val secondary = t.next(page)
        assertEquals("com.bradavo.networksui.SECONDARY_NETWORK_DETAILS", secondary.action)
        // The secondary network's id comes from the guest record added above.
        assertEquals("event-9", secondary.getStringExtra("SECONDARY_NETWORK_ID"))
        // These rows lie below the screen's edge, so each one is scrolled into view before it is
        // clicked.
        t.text(t.str(UiR.string.priorities_new)).performScrollTo().performClick()
        assertEquals("com.bradavo.networksui.MY_PRIORITIES", t.next(page).action)
        t.text(t.str(UiR.string.global_restrictions)).performScrollTo().performClick()
        assertEquals("com.bradavo.peopleui.RESTRICTIONS_ACTIVITY", t.next(page).action)
    }

    @Test
    fun aGuestNetworkIsAddedToTheRouter() {
        appRule.loginUser()
        routerMap()
        addNetwork(R.string.guest, R.string.net_1, "Lobby", "Lobby2024!")
        // Adding happens asynchronously; the wait ends when the store holds a network with that
        // name and password.
        t.waitFor { net.wifis.any { it["ssid"]?.jsonPrimitive?.content == "Lobby" && it["password"]?.jsonPrimitive?.content == "Lobby2024!" } }
    }

    @Test
    fun aWorkFromHomeNetworkIsAddedToTheRouter() {
        dashboard()
        addNetwork(R.string.work_from_home, R.string.net_2, "Office", "Office2024!")
        // The work-from-home kind is stored with type "2".
        t.waitFor { net.wifis.any { it["ssid"]?.jsonPrimitive?.content == "Office" && it["type"]?.jsonPrimitive?.content == "2" } }
    }

    @Test
    fun theAddFormKeepsWhatWasEnteredWhenTheScreenIsLeftAndReturnedTo() {
        appRule.loginUser()
        routerMap()
        // Launched through ActivityScenario directly, so the test keeps the scenario and can drive
        // its lifecycle.
        val page = ActivityScenario.launch<Activity>(Intent("com.bradavo.networksui.ADD_NETWORK_PAGE").setPackage(t.app.packageName))
        t.tag(t.str(R.string.wireless_spinner)).performClick()
        t.text(t.str(R.string.guest)).performClick()
        t.text(t.str(R.string.net_1))
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Lobby")
        // Moving to CREATED stops the screen and RESUMED brings the same Activity back; the chosen
        // kind and the typed name must still show.
        page.moveToState(Lifecycle.State.CREATED)
        page.moveToState(Lifecycle.State.RESUMED)
        t.text(t.str(R.string.net_1))
        t.text("Lobby")
    }

    /** Signs in and lets the dashboard leave its models (dashboard, features, router map and models) in runtime state. */
    private fun dashboard() {
        appRule.loginUser { setDeviceId(HomeRoutes.DEVICE_ID) }
        t.launch("com.bradavo.home.HOME_PAGE")
        val state = appRule.app.runtimeState
        // The wait ends only when all four models are present, each with its expected type.
        t.waitFor {
            state.getAnyState("DASHBOARD") is DashboardResponseModel && state.getAnyState("FEATURES") is DashboardAvailabilityModel &&
                state.getAnyState("ROUTER_MAP") is DashboardRouterMapModel && state.getAnyState("ROUTER_MODELS") is DashboardMenuListModel
        }
    }

    /** Adds a network of [kind] on the add page (its form headed [heading]) named [ssid] with [password]. */
    private fun addNetwork(kind: Int, heading: Int, ssid: String, password: String) {
        t.launch("com.bradavo.networksui.ADD_NETWORK_PAGE")
        t.tag(t.str(R.string.wireless_spinner)).performClick()
        t.text(t.str(kind)).performClick()
        // Waiting for the form's heading puts that kind's fields on screen before they are picked
        // by index, with 0 as the name and 1 as the password.
        t.text(t.str(heading))
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(ssid)
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(password)
        // Only the save is triggered here, and each caller waits for the store to show the result.
        t.tag(t.str(R.string.save_lay)).performClick()
    }
}
