/*
 * Drives the security screens of the real application under Robolectric against a stubs server.
 * The tests seed its store through AlertsRoutes and SecurityRoutes and read it back. Each test
 * starts a screen by its intent action and acts on its Compose nodes. It then checks the texts
 * shown, the queries sent to the security routes, or the store after the screen wrote to it.
 */
package com.bradavo.securityui

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import com.bradavo.alertsui.AlertsTestSupport
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.testing.AppRule
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.routes.AlertsRoutes
import stubs.server.routes.SecurityRoutes
import com.bradavo.home.R as HomeR
import com.bradavo.uitoolkit.R as UiR

/** The network security jobs through the real Application against the stand-in: the summary reached from My network's Security shortcut, the others started by their action. */
@RunWith(RobolectricTestRunner::class)
class SecurityJobsTest {
    @get:Rule val appRule = AppRule()
    /**
     * The empty rule starts no activity of its own, so each test launches its screens by action
     * and still queries their Compose nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val t = AlertsTestSupport(appRule, compose)
    private val summary = "map/v2/mobile/security/summary"
    private val stations = "map/v1/mobile/security/skip/station/list"
    /**
     * A getter, so each read fetches the store's device list afresh and sees the skips written
     * since the last read.
     */
    private val devices get() = SecurityRoutes.devices(t.store)
    private val state get() = appRule.app.runtimeState

    @Before
    fun putThreats() {
        // Clearing first keeps the counts exact: two AV alerts and one IPS alert give the "2
        // viruses" and "1 intrusions" checked in the summary test.
        AlertsRoutes.alerts(t.store).clear()
        AlertsRoutes.addSecurityAlert(t.store, "AV", "Win.Trojan.Emotet.A", "sig-1")
        AlertsRoutes.addSecurityAlert(t.store, "AV", "Unix.Worm.Mirai.B", "sig-2")
        AlertsRoutes.addSecurityAlert(t.store, "IPS", "Port scan", "sig-3")
    }

    @Test
    fun summaryGraphByTimeAndTypeLeadsToTheSubScreens() {
        // As a user: the home screen (once it holds the dashboard's models), My network, its Security shortcut.
        val home = t.launch("com.bradavo.home.HOME_PAGE")
        // The network card is only tapped once both dashboard models are in the runtime state
        // under their keys.
        t.waitFor { state.getAnyState("ROUTER_MODELS") is DashboardMenuListModel && state.getAnyState("ROUTER_MAP") is DashboardRouterMapModel }
        t.tag(t.str(HomeR.string.network_card_home)).performClick()
        // Robolectric only records the activity a screen starts, so its action is launched here by
        // hand.
        val network = t.launch(t.next(home).action!!)
        t.text(t.str(UiR.string.security_2)).performClick()
        val opened = t.next(network)
        assertEquals("com.bradavo.securityui.NETWORK_SECURITY", opened.action)
        // The opened intent's extras are copied onto the new launch, so the summary screen starts
        // with the same arguments the shortcut gave it.
        val screen = t.launch(opened.action!!) { putExtras(opened) }
        t.text("2 ${t.str(UiR.string.viruses_lowercase)}")
        t.text("1 ${t.str(UiR.string.intrusions_lowercase)}")
        t.text(SimpleDateFormat("MM/dd/yyyy", Locale.US).format(SecurityRoutes.ACTIVE_SINCE))
        t.text(t.str(R.string.f_month)).performClick()
        // Choosing the month filter queries the summary again, with the type still AV and the
        // filter 4weeks.
        t.waitFor { t.gets(summary).lastOrNull() == mapOf("type" to "AV", "filter" to "4weeks") }
        t.text(t.str(UiR.string.viruses)).performClick()
        // Index 0 is the chart's legend; 1 is the item of the opened drop-down.
        t.text(t.str(UiR.string.intrusions2), 1).performClick()
        t.waitFor { t.gets(summary).lastOrNull() == mapOf("type" to "IPS", "filter" to "4weeks") }
        // Scrolled into view first, as the row can lie below the visible part of the screen.
        t.tag(t.str(R.string.white_list_lay)).performScrollTo().performClick()
        assertEquals("com.bradavo.securityui.NETWORK_SECURITY_TRUSTED_LIST", t.next(screen).action)
        t.tag(t.str(R.string.skipped_devices_lay)).performScrollTo().performClick()
        assertEquals("com.bradavo.securityui.SECURITY_SKIP_DEVICES_ACTIVITY", t.next(screen).action)
    }

    @Test
    fun intrusionSettingsAreListedAndToggled() {
        t.launch("com.bradavo.securityui.SECURITY_INTRUSION_SETTINGS")
        t.text(t.str(R.string.ips_1)); t.text("Port scan protection")
        t.text(t.str(R.string.ips_2)).performClick()
        t.tag(t.str(R.string.save_txt)).performClick()
        t.text(t.str(R.string.updated_successfully))
        assertEquals(listOf(true, true, true), SecurityRoutes.settings(t.store).map { it.enabled })
    }

    @Test
    fun skippedDevicesByCategorySkipOneThenAll() {
        // The stand-in's device types, as the dashboard stores them.
        state.putAnyState("DEVICE_CATEGORIES", runBlocking { (HomeRepository(t.app).dashboardList("") as BaseResponse.Success).data!! })
        t.launch("com.bradavo.securityui.SECURITY_SKIP_DEVICES_ACTIVITY")
        // Section titles are shown in capitals.
        t.text("PHONE"); t.text("COMPUTER")
        t.text("Laptop").performClick()
        t.text(t.str(R.string.skip_alert))
        t.tag(t.str(UiR.string.alert_positive_btn)).performClick()
        // The count handed to loaded for the station list goes up by one with each change: 2 here,
        // then 3 and 4 below.
        t.loaded(stations, 2)
        assertEquals(listOf("Laptop"), devices.filter { it.skip }.map { it.name })
        // With some skipped, the header check clears them all; with none, it asks and skips all.
        t.tag(t.str(R.string.tri_checkbox_lay)).performClick()
        t.loaded(stations, 3)
        assertTrue(devices.none { it.skip })
        t.tag(t.str(R.string.tri_checkbox_lay)).performClick()
        t.text(t.str(R.string.skip_alert_all))
        t.tag(t.str(UiR.string.alert_positive_btn)).performClick()
        t.loaded(stations, 4)
        assertTrue(devices.all { it.skip })
        // The Tablet (type 4, the last section) is listed under its type's name.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Tablet"))
        // The section header's bottom edge must not lie below the row's top edge, so TABLET is
        // drawn above Tablet.
        assertTrue(t.text("TABLET").fetchSemanticsNode().boundsInRoot.bottom <= t.text("Tablet").fetchSemanticsNode().boundsInRoot.top)
    }
}
