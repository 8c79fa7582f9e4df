/*
 * Robolectric tests that open each network screen by its intent action, drive it through Compose
 * semantics, and then check what the NetworkRoutes state recorded or what the screen started next.
 * signedIn runs before each test: it logs in and puts a one-router map (router-01) and an empty
 * dashboard model into runtime state, so screens that read those keys find them without the home
 * page having loaded them. Assertions read net, which is fetched from appRule.store on every
 * access, and the helpers on t wait for a node or condition before acting on it.
 */
package com.bradavo.networkui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.Router
import com.bradavo.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.bradavo.uitoolkit.R as UiR
import stubs.server.routes.NetworkRoutes

/** The speed test, priorities, LED brightness and services jobs, started by their actions against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PrioritiesServicesJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = NetworkTestSupport(compose)
    /**
     * A getter, so NetworkRoutes.net is looked up on each read instead of once when the test
     * object is built, before the rules have run.
     */
    private val net get() = NetworkRoutes.net(appRule.store)

    @Before
    fun signedIn() {
        appRule.loginUser()
        // router-01 is the id that later asserts key on, in the installed sets, the brightness map
        // and the LED screen's extras.
        appRule.app.runtimeState.putAnyState(
            "ROUTER_MAP", DashboardRouterMapModel(routers = listOf(Router(routerId = "router-01", routerName = "GS7 router", status = "GOOD")))
        )
        appRule.app.runtimeState.putAnyState("DASHBOARD", DashboardResponseModel())
    }

    @Test
    fun defaultPrioritiesAreSavedInTheirOrder() {
        // Resets the default order so the drag starts from a known list, with work first and shown
        // as 1. Work.
        net.defaultOrder.apply { clear(); addAll(listOf("work", "gaming", "video", "browsing")) }
        t.launch("com.bradavo.networksui.DEFAULT_PRIORITIES")
        t.text("1. Work", substring = true)
        // Work is dragged by its handle, one row a step, three rows down.
        val handle = compose.onNode(hasTestTag(t.str(R.string.dot_img)) and hasAnyAncestor(hasTestTag("work")), useUnmergedTree = true)
        // One row's height: the vertical gap between the gaming and work rows in root coordinates,
        // so each move below shifts the handle down by one row.
        val row = t.tag("gaming").fetchSemanticsNode().positionInRoot.y - t.tag("work").fetchSemanticsNode().positionInRoot.y
        repeat(3) { step ->
            handle.performTouchInput {
                // Only the first step presses down and holds past the long-press timeout, plus 100
                // ms, so the drag starts; the later steps keep moving the same pointer, and
                // waitForIdle lets the list reorder between moves.
                if (step == 0) { down(center); advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100) }
                moveBy(Offset(0f, row))
            }
            compose.waitForIdle()
        }
        // Released after three moves, work goes from position 1 to 4, so the saved order expected
        // below is gaming, video, browsing, work.
        handle.performTouchInput { up() }
        t.text("4. Work", substring = true)
        t.text(t.str(com.bradavo.uitoolkit.R.string.save)).performClick()
        // The order is read only after the PUT to qos/update is recorded, so the save has reached
        // the routes' state.
        t.waitFor { appRule.store.callsTo("PUT", "qos/update").isNotEmpty() }
        assertEquals(listOf("gaming", "video", "browsing", "work"), net.defaultOrder.toList())
    }

    @Test
    fun arloCamerasAreListedAndOneOpens() {
        val list = t.launch("com.bradavo.networksui.ARLO_LIST_PAGE") { putExtra("arloRefId", NetworkRoutes.ARLO_USER); putExtra("arloRefEmail", "arlo@example.com") }
        t.text("Front door").performClick()
        // t.next reads the intent the list activity started; the camera's data goes over in
        // runtime state under ARLO_DATA, which the next line checks.
        assertEquals("com.bradavo.networksui.ARLO_DETAIL_PAGE", t.next(list).action)
        assertTrue(appRule.app.runtimeState.getAnyState("ARLO_DATA").toString().contains("Front door"))
    }

    @Test
    fun globalSecurityServiceIsInstalledOnTheRouter() {
        // app-2 is taken out of router-01's set first, so the wait at the end proves the install
        // put it back; getValue throws if the routes hold no router-01 entry.
        net.installed.getValue("router-01") -= "app-2"
        t.launch("com.bradavo.networksui.GLOBAL_SERVICE_PAGE") { putExtra("serviceDisplayName", "Security"); putExtra("serviceKeyName", "CIES") }
        t.text("Security")
        t.tag(t.str(R.string.ena_desa_switch_btn)).performClick()
        t.tapDialog(t.str(R.string.yes))
        t.waitFor { net.installed["router-01"].orEmpty().contains("app-2") }
    }

    @Test
    fun parentalControlsAreInstalledAfterTheirWarningIsConfirmed() {
        net.installed.getValue("router-01") -= "app-1"
        t.launch("com.bradavo.networksui.GLOBAL_SERVICE_PAGE") { putExtra("serviceDisplayName", "Experience"); putExtra("serviceKeyName", "CIEP") }
        t.text("Experience")
        t.tag(t.str(R.string.ena_desa_switch_btn)).performClick()
        // A double tap on the first Yes only brings the warning; the same dialog's Yes then installs.
        t.text(t.str(R.string.adv_pc_install_preview, "Experience"))
        // The Yes text itself has no click action, so the walk climbs its parents to the first
        // node that has one; invoking that action twice in a row, with no idle between, makes the
        // double tap.
        val yes = generateSequence(compose.onAllNodesWithText(t.str(R.string.yes), useUnmergedTree = true).onLast().fetchSemanticsNode()) { it.parent }
            .first { SemanticsActions.OnClick in it.config }
        repeat(2) { yes.config[SemanticsActions.OnClick].action!!.invoke() }
        compose.mainClock.advanceTimeBy(1_000)
        t.text(t.str(R.string.pc_install_warning, "Experience"))
        // Checked once the warning is up: the first Yes alone must not have installed app-1.
        assertFalse(net.installed["router-01"].orEmpty().contains("app-1"))
        t.tapDialog(t.str(R.string.yes))
        t.waitFor { net.installed["router-01"].orEmpty().contains("app-1") }
    }

    @Test
    fun myPrioritiesAreTurnedOn() {
        t.launch("com.bradavo.networksui.MY_PRIORITIES")
        t.tag(t.str(R.string.myprior_switch_btn)).performClick()
        t.waitFor { net.qosOn }
        // The seeded priority device is listed instead of "Not assigned".
        t.text("1 Device")
        // Checked after 1 Device has appeared, so the list has loaded when the absence is tested.
        assertFalse(t.shown(t.str(R.string.not_assigned)))
    }

    @Test
    fun servifyShowsTheContractAndItsClaims() {
        t.launch("com.bradavo.networksui.SERVIFY_PAGE") { putExtra("servifyRefId", NetworkRoutes.SERVIFY_USER); putExtra("servifyRefEmail", "s@example.com") }
        t.text("Servify Care Platinum")
        t.text("Smoke detector")
    }

    @Test
    fun devicePrioritiesAreSavedWithADuration() {
        t.launch("com.bradavo.networksui.DEVICE_PRIORITIES")
        t.text("Phone")
        t.text(t.str(R.string.set_duration)).performClick()
        t.text(t.str(UiR.string.save)).performClick()
        t.text(t.str(R.string.device_updated_successfully))
        // With Set duration chosen the save is non-permanent with duration "0230", and the list
        // holds the one device address that was saved.
        assertEquals(false, net.devicePermanent)
        assertEquals("0230", net.deviceDuration)
        assertEquals(listOf("02:00:00:00:00:00"), net.priorityDevices.toList())
    }

    @Test
    fun ledBrightnessIsSetOnTheRouter() {
        t.launch("com.bradavo.networksui.LED_BRIGHTNESS") { putExtra("ROUTER_ID", "router-01"); putExtra("BRIGHTNESS", "80") }
        // SetProgress puts the slider straight at 3 instead of dragging it; the router is expected
        // to get "30", ten times the slider value.
        t.tag(t.str(UiR.string.brightness_v4)).performSemanticsAction(SemanticsActions.SetProgress) { it(3f) }
        t.text(t.str(R.string.updated_successfully))
        assertEquals("30", net.brightness["router-01"])
    }

    @Test
    fun ledBrightnessOpensForEquipmentThatGaveNoBrightness() {
        // No BRIGHTNESS extra: the screen must still open and save, here a slider value of 5
        // becoming "50".
        t.launch("com.bradavo.networksui.LED_BRIGHTNESS") { putExtra("ROUTER_ID", "router-01") }
        t.tag(t.str(UiR.string.brightness_v4)).performSemanticsAction(SemanticsActions.SetProgress) { it(5f) }
        t.text(t.str(R.string.updated_successfully))
        assertEquals("50", net.brightness["router-01"])
    }
}
