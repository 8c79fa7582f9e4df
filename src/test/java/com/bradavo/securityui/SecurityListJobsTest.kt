/*
 * Checks the proof-of-operation and trusted-list security screens against a stubs store seeded
 * with the same three alerts before each test. The trusted-list test fills the store's trusted
 * entries, filters the list by type and removes a row. It then reads the store back to see what
 * the screen deleted.
 */
package com.bradavo.securityui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.bradavo.alertsui.AlertsTestSupport
import com.bradavo.testing.AppRule
import com.bradavo.utils.DateAndTimeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.routes.AlertsRoutes
import stubs.server.routes.SecurityRoutes
import com.bradavo.uitoolkit.R as UiR

/** The proof of operation and trusted list jobs (their screens build utils.DateAndTimeFormat on start). */
@RunWith(RobolectricTestRunner::class)
class SecurityListJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = AlertsTestSupport(appRule, compose)

    @Before
    fun putThreats() {
        AlertsRoutes.alerts(t.store).clear()
        AlertsRoutes.addSecurityAlert(t.store, "AV", "Win.Trojan.Emotet.A", "sig-1")
        AlertsRoutes.addSecurityAlert(t.store, "AV", "Unix.Worm.Mirai.B", "sig-2")
        AlertsRoutes.addSecurityAlert(t.store, "IPS", "Port scan", "sig-3")
    }

    @Test
    fun proofOfOperationShowsTheCounters() {
        t.launch("com.bradavo.securityui.NETWORK_SECURITY_DETAILS_DETAILS")
        t.text(t.str(R.string.virus_detected))
        t.text(t.str(R.string.packets_analyzed))
        t.text("2"); t.text("1030")
        // The expected date is built with the app's own DateAndTimeFormat, so the text matches
        // whatever format that builder yields for this context.
        t.text(DateAndTimeFormat.DateAndTimeFormatBuilder(t.app).build().getDateFormat(SecurityRoutes.ACTIVE_SINCE))
    }

    @Test
    fun trustedListByTypeRemovesOne() {
        // One AV and one IPS entry, so the unfiltered list reads 2 and the IPS filter leaves 1.
        SecurityRoutes.trusted(t.store) += listOf(SecurityRoutes.Trusted("sig-1", "Win.Trojan.Emotet.A", "AV"), SecurityRoutes.Trusted("sig-3", "Port scan", "IPS"))
        t.launch("com.bradavo.securityui.NETWORK_SECURITY_TRUSTED_LIST")
        t.text("2 ${t.str(R.string.trustlist_detect_1)}")
        t.text(t.str(UiR.string.security_filter_whole_type)).performClick()
        // Index 0 is the IPS row's type; 1 is the item of the opened drop-down.
        t.text(t.str(UiR.string.intrusion), 1).performClick()
        // The safe call keeps this false until the whitelist route has been queried at all.
        t.waitFor { t.gets("map/v1/mobile/security/log/whitelist").lastOrNull()?.get("type") == "IPS" }
        t.text("1 ${t.str(R.string.trustlist_detect_1)}")
        assertFalse(t.shown("Win.Trojan"))
        t.tag(t.str(R.string.white_list_remove_icon)).performClick()
        t.text(t.str(R.string.yes)).performClick()
        // Only the IPS row is shown, so removing it leaves just sig-1 in the store.
        t.waitFor { SecurityRoutes.trusted(t.store).map { it.signatureId } == listOf("sig-1") }
        t.text(t.str(R.string.removed_success))
    }
}
