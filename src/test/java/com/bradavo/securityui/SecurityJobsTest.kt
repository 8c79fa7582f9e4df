package com.bradavo.securityui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.bradavo.alertsui.AlertsTestSupport
import com.bradavo.home.model.Category
import com.bradavo.home.model.DashboardListModel
import com.bradavo.testing.AppRule
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.routes.AlertsRoutes
import stubs.server.routes.SecurityRoutes
import com.bradavo.uitoolkit.R as UiR

/** The network security jobs, each started by its action through the real Application against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SecurityJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = AlertsTestSupport(appRule, compose)
    private val summary = "map/v2/mobile/security/summary"
    private val stations = "map/v1/mobile/security/skip/station/list"
    private val devices get() = SecurityRoutes.devices(t.store)

    @Before
    fun putThreats() {
        AlertsRoutes.alerts(t.store).clear()
        AlertsRoutes.addSecurityAlert(t.store, "AV", "Win.Trojan.Emotet.A", "sig-1")
        AlertsRoutes.addSecurityAlert(t.store, "AV", "Unix.Worm.Mirai.B", "sig-2")
        AlertsRoutes.addSecurityAlert(t.store, "IPS", "Port scan", "sig-3")
    }

    @Test
    fun summaryGraphByTimeAndTypeLeadsToTheSubScreens() {
        val screen = t.launch("com.bradavo.securityui.NETWORK_SECURITY")
        t.text("2 ${t.str(UiR.string.viruses_lowercase)}")
        t.text("1 ${t.str(UiR.string.intrusions_lowercase)}")
        t.text(SimpleDateFormat("MM/dd/yyyy", Locale.US).format(SecurityRoutes.ACTIVE_SINCE))
        t.text(t.str(R.string.f_month)).performClick()
        t.waitFor { t.gets(summary).lastOrNull() == mapOf("type" to "AV", "filter" to "4weeks") }
        t.text(t.str(UiR.string.viruses)).performClick()
        // Index 0 is the chart's legend; 1 is the item of the opened drop-down.
        t.text(t.str(UiR.string.intrusions2), 1).performClick()
        t.waitFor { t.gets(summary).lastOrNull() == mapOf("type" to "IPS", "filter" to "4weeks") }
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
        appRule.app.runtimeState.putAnyState("DEVICE_CATEGORIES", DashboardListModel(listOf(Category("Phones", 1), Category("iot", 3))))
        t.launch("com.bradavo.securityui.SECURITY_SKIP_DEVICES_ACTIVITY")
        // Section titles are shown in capitals; type 3 ("iot") is renamed.
        t.text("PHONES"); t.text("WI-FI IOT")
        t.text("Laptop").performClick()
        t.text(t.str(R.string.skip_alert))
        t.tag(t.str(UiR.string.alert_positive_btn)).performClick()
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
    }
}
