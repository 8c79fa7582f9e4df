/*
 * Drives the router and satellite onboarding screens through their scanner. Each test signs a user
 * in and starts a screen by its action. It then hands the scanner the text of a device label, as
 * if the camera had read it. Finally it checks the Intent the screen started next and what it left
 * in runtime state or the store. A screen never opens the next one itself: the test launches each
 * step fresh by action, so only runtime state and the store carry data from one step to the next.
 */
package com.bradavo.home

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.Router
import com.bradavo.home.utils.HomeUiUtils
import com.bradavo.testing.AppRule
import com.google.mlkit.common.sdkinternal.MlKitContext
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.routes.HomeRoutes

/**
 * The scanning jobs: a code the camera read is handed to the screen's scanner (no camera runs here).
 * They need ML Kit's provider and component service in the manifest (requests/home.md).
 */
@RunWith(RobolectricTestRunner::class)
class HomeScanJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Shared helper bound to the compose rule; its launch closes the previous screen first, so a
     * test has one open screen at a time.
     */
    private val t = HomeTestSupport(compose)
    /**
     * A getter, so each read reaches the runtime state of the app that the current rule started.
     */
    private val state get() = appRule.app.runtimeState

    /** What ML Kit's MlKitInitProvider does when a device starts the app (Robolectric starts no providers). */
    @Before
    fun startMlKit() {
        // Runs before every test, after the rules have set up the app that t.app returns.
        MlKitContext.initializeIfNeeded(t.app)
    }

    /**
     * The first test later finds this user's household in the store under "token-new", which is
     * this token without its "Bearer " prefix.
     */
    private fun newUser() = appRule.loginUser { setToken("Bearer token-new").setAccessToken("access-new").setDeviceId(HomeRoutes.DEVICE_ID) }

    @Test
    fun scannedRouterLabelIsOnboardedAndLeadsToPrimaryWifi() {
        newUser()
        val welcome = t.launch("com.bradavo.home.SETUP_ROUTER")
        t.clickTag(t.str(R.string.start_setup))
        // t.next reads the Intent the welcome screen started; the test checks its action instead
        // of following it, and the onboarding flow marker in runtime state must read 3.
        assertEquals("com.bradavo.home.SCAN_DEVICE", t.next(welcome).action)
        assertEquals(3, state.getIntState("RUNTIME_STATE_ONBOARD_FLOW"))

        val scan = t.launch("com.bradavo.home.SCAN_DEVICE")
        // The label carries the serial, a MAC without colons and a part number as query
        // parameters.
        t.scan(scan, "https://label.example/r?sn=${HomeRoutes.NEW_ROUTER.serial}&mac=AABBCCDDEE02&pn1=U6-X")
        assertEquals("com.bradavo.home.DEVICE_DETAILS", t.next(scan).action)
        // The MAC is stored with a colon between each pair of characters: AABBCCDDEE02 becomes
        // AA:BB:CC:DD:EE:02.
        assertEquals("AA:BB:CC:DD:EE:02", state.getStringState("RUNTIME_STATE_MAC_ADDRESS"))
        // The stored model is an index into the app's model list, and the entry at that index must
        // be named U6X for the label's part number U6-X.
        assertEquals("U6X", HomeUiUtils.getRouterModelsList(t.app)[state.getIntState("RUNTIME_STATE_ROUTER_MODEL")].modelName)

        val details = t.launch("com.bradavo.home.DEVICE_DETAILS")
        t.clickTag(t.str(R.string.setup_or_replace_router))
        assertEquals("com.bradavo.home.SETUP_WIFI", t.next(details).action)
        // The household stored for this user now holds the scanned serial, so the serial reached
        // the store through the details screen.
        assertEquals(HomeRoutes.NEW_ROUTER.serial, HomeRoutes.homes(appRule.store)["token-new"]!!.serialNumber)
    }

    @Test
    fun satelliteIsScannedNamedAndAdded() {
        appRule.loginUser { setDeviceId(HomeRoutes.DEVICE_ID) }
        // Puts in the router map the dashboard would leave, holding one router, before the
        // satellite scanner opens.
        state.putAnyState("ROUTER_MAP", DashboardRouterMapModel(listOf(Router(routerId = "router-01"))))
        val scan = t.launch("com.bradavo.networksui.SCAN_SATELLITE")
        // The fs parameter here is what the store later holds as the satellite's fsn.
        t.scan(scan, "https://label.example/s?sn=CXNKSAT00001&mac=AABBCCDDEE10&fs=CXNKFSAN0001")
        assertEquals("com.bradavo.home.SATELLITE_DETAILS", t.next(scan).action)

        val details = t.launch("com.bradavo.home.SATELLITE_DETAILS")
        t.clickText(t.str(R.string.next))
        assertEquals("com.bradavo.networksui.SATELLITE_NAME_ADD", t.next(details).action)

        t.launch("com.bradavo.networksui.SATELLITE_NAME_ADD")
        t.tag(t.str(R.string.my_mesh_device)).performTextInput("Upstairs")
        t.clickTag(t.str(R.string.done))
        val home = HomeRoutes.seededHome(appRule.store)
        // Adding happens asynchronously, so the test waits for the store to hold a satellite;
        // single() then also fails if more than one was added.
        t.waitFor { home.satellites.isNotEmpty() }
        assertEquals("Upstairs", home.satellites.single()["name"]!!.jsonPrimitive.content)
        assertEquals("CXNKFSAN0001", home.satellites.single()["fsn"]!!.jsonPrimitive.content)
    }

    @Test
    fun satelliteMacScannedWithoutColonsIsKeptWithThem() {
        appRule.loginUser()
        val scan = t.launch("com.bradavo.networksui.SCAN_SATELLITE")
        t.scan(scan, "https://label.example/s?sn=CXNKSAT00001&mac=AABBCCDDEE10&fs=CXNKFSAN0001")
        // The return value is unused: this only waits until the scanner has started its next
        // screen, by which time the MAC is in runtime state.
        t.next(scan)
        assertEquals("AA:BB:CC:DD:EE:10", state.getStringState("SATELLITE_MAC"))
    }

    @Test
    fun fullScreenScannerReturnsTheScannedField() {
        appRule.loginUser()
        val intent = Intent("com.bradavo.home.FULL_SCREEN_SCAN").setPackage(t.app.packageName).putExtra("FROM_DEVICE_DETAILS", "from_mac")
        // Started for a result rather than through t.launch, so the scenario can hand back the
        // result code and data.
        val scenario = ActivityScenario.launchActivityForResult<Activity>(intent)
        var scanner: Activity? = null
        // The Activity is captured so the test can poll whether it is finishing, which happens
        // once its result is set.
        scenario.onActivity { scanner = it; t.scan(it, "https://label.example/r?sn=CXNK00000002&mac=AABBCCDDEE02") }
        t.waitFor { scanner!!.isFinishing }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        assertEquals("from_mac", scenario.result.resultData.getStringExtra("FROM_TYPE"))
        // Unlike the onboarding scanners, this result keeps the MAC as scanned, without colons,
        // and FROM_TYPE echoes the FROM_DEVICE_DETAILS extra.
        assertEquals("AABBCCDDEE02", scenario.result.resultData.getStringExtra("macAddress"))
    }

    @Test
    fun fullScreenScannerRefusesACodeWithoutQueryPart() {
        appRule.loginUser()
        val scanner = t.launch("com.bradavo.home.FULL_SCREEN_SCAN") { putExtra("FROM_DEVICE_DETAILS", "from_mac") }
        // The scanned text contains no "?", so it has no query part with label parameters to read.
        t.scan(scanner, "WIFI:S:Home&Guest;T:WPA;P:secret;;")
        t.text(t.str(R.string.invalid_code))
        // The error shows, and the scanner stays open for another try.
        assertFalse(scanner.isFinishing)
    }

    @Test
    fun routerLabelWithoutPartNumberIsTakenAsOtherModel() {
        newUser()
        val scan = t.launch("com.bradavo.home.SCAN_DEVICE")
        t.scan(scan, "https://label.example/r?sn=${HomeRoutes.NEW_ROUTER.serial}&mac=AABBCCDDEE02")
        assertEquals("com.bradavo.home.DEVICE_DETAILS", t.next(scan).action)
        // Without a pn1 parameter, the model index stored is the last index of the model list.
        assertEquals(HomeUiUtils.getRouterModelsList(t.app).lastIndex, state.getIntState("RUNTIME_STATE_ROUTER_MODEL"))
    }
}
