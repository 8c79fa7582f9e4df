/*
 * Runs the My network screens for a household whose router is not flagged as the app's own device.
 * Each job is checked against the router record kept in the test store. Before each test, the
 * seeded household and the login both get that flag, and the login also carries the router's
 * serial, org and subscriber. Tests then open a screen by action and act on it. Last, they read
 * the store's router, which is found by that same serial.
 */
package com.bradavo.networkui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.bradavo.testing.AppRule
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.routes.ApigeeRoutes
import stubs.server.routes.HomeRoutes
import com.bradavo.uitoolkit.R as UiR

/** The network jobs on a router that is not the app's own: the Apigee calls, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApigeeJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * onFail renders every call the store recorded as method, path and query, joined with
     * joinToString's default comma separator.
     */
    private val t = NetworkTestSupport(compose).apply { onFail = { appRule.store.calls.joinToString { it.method + " " + it.path + " " + it.query } } }
    /**
     * Getters, so each use fetches the seeded household and its router afresh; the !! on router
     * fails the test if the store has no router for that serial.
     */
    private val home get() = HomeRoutes.seededHome(appRule.store)
    private val router get() = ApigeeRoutes.router(appRule.store, home.serialNumber)!!

    /** The household's router is another maker's; login stores that with the router's serial and org. */
    @Before
    fun otherRouter() {
        // The household in the store and the login are flagged alike, so the app's session and the
        // stored data agree on the router's kind.
        home.bradavoDevice = false
        appRule.loginUser {
            setIsBradavoDevice(false).setSerialNumber(home.serialNumber).setOrgId(HomeRoutes.ORG_ID).setSubscriberId("sub-1")
        }
    }

    /**
     * Opens a primary Wi-Fi page for the first network, with display name "Home", index 0 and
     * internal name SSID1, which is the name the list screen passes on.
     */
    private fun primary(page: String) = t.launch("com.bradavo.networksui.$page") {
        putExtra("SSID", "Home"); putExtra("SSID_INDEX", 0); putExtra("SSID_NAME", "SSID1")
    }

    @Test
    fun myNetworkListsTheRoutersNetworksAndEquipment() {
        val page = t.launch("com.bradavo.networksui.MY_NETWORKS_PAGE")
        t.text("Home-5G", substring = true)
        t.text("Home (", substring = true).performClick()
        // This is the Intent the list page started; its SSID_NAME must be SSID1, the same name
        // primary() passes.
        val details = t.next(page)
        assertEquals("com.bradavo.networksui.MY_NETWORKS_DETAILS_PAGE", details.action)
        assertEquals("SSID1", details.getStringExtra("SSID_NAME"))
        t.text(t.str(R.string.equipment)).performClick()
        t.text(home.serialNumber).performClick()
        val equipment = t.next(page)
        assertEquals("com.bradavo.networksui.VIEW_EQUIPMENT", equipment.action)
        // On this router the equipment row is keyed by the serial number, which is passed on as
        // ROUTER_ID.
        assertEquals(home.serialNumber, equipment.getStringExtra("ROUTER_ID"))
    }

    @Test
    fun primaryWifiDetailsShowItsPasswordAndSecurity() {
        primary("MY_NETWORKS_DETAILS_PAGE")
        t.text("Home")
        t.text("WPA2-Personal")
        t.tag(t.str(R.string.network_pwd_icon)).performClick()
        t.text(home.password)
    }

    @Test
    fun editingThePrimaryWifiSavesTheNewNameAndPassword() {
        primary("MY_NETWORKS_EDIT_PAGE")
        t.text("Home")
        // The first text field holds the network name and the second its password.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Home5G")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("NewPassw0rd1")
        t.tag(t.str(R.string.save_txt)).performClick()
        t.text(t.str(R.string.updated_successfully))
        // The edited network is the router's SSID record with id "1"; its SSID and KeyPassphrase
        // fields must hold the new values.
        val ssid = router.ssids.first { it["id"]!!.jsonPrimitive.content == "1" }
        assertEquals("Home5G", ssid["SSID"]!!.jsonPrimitive.content)
        assertEquals("NewPassw0rd1", ssid["KeyPassphrase"]!!.jsonPrimitive.content)
    }

    @Test
    fun speedTestRunsOnTheRouterAndShowsItsFigures() {
        t.launch("com.bradavo.networksui.BANDWIDTH_TEST_PAGE")
        t.tag(t.str(R.string.speed_test)).performClick()
        val (down, up, latency) = ApigeeRoutes.SPEED
        // Figures show in thousandths with two decimals, so a down value of 95000 reads 95.00. The
        // format follows the default locale. This wait is given 60_000 instead of the default.
        t.waitFor(60_000) { t.shown("%.2f".format(down / 1000.0)) && t.shown("%.2f".format(up / 1000.0)) }
        t.text("$latency " + t.str(UiR.string.ms))
        // Exactly one speed run reaches the router.
        assertEquals(1, router.speedResults.size)
    }

    @Test
    fun equipmentShowsTheRouterAndIsRebooted() {
        t.loadFeatures()
        t.launch("com.bradavo.networksui.VIEW_EQUIPMENT") { putExtra("ROUTER_ID", home.serialNumber); putExtra("ROUTER_MAC", home.macAddr) }
        t.text(home.serialNumber)
        t.text(t.str(R.string.reboot)).performClick()
        // The second tap confirms in the dialog, and the store then records a reboot for this
        // router.
        t.tag(t.str(UiR.string.reboot_btn)).performClick()
        t.waitFor { router.reboots.isNotEmpty() }
    }

    @Test
    fun equipmentAdditionalDetailsShowTheDeviceInfo() {
        t.launch("com.bradavo.networksui.VIEW_EQUIPMENT_ADDITIONAL_DETAILS") { putExtra("ROUTER_ID", home.serialNumber); putExtra("ROUTER_MAC", home.macAddr) }
        // Both values come from the router's record and are shown as they are.
        t.text("24.1.0")
        t.text("1d")
    }
}
