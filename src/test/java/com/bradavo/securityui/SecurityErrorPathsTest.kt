/*
 * Checks the network security screens when the server fails or there is no network, using the
 * alerts test support. Neither test signs in. A 500 on the summary must show the error dialog
 * after a single request. Each of five screens opened offline must show the no-internet dialog
 * without a progress dialog, and the dialog is dismissed before the next screen opens.
 */
package com.bradavo.securityui

import android.net.ConnectivityManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.performClick
import com.bradavo.alertsui.AlertsTestSupport
import com.bradavo.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.bradavo.baseui.R as BaseUiR

/** The error paths the network security jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class SecurityErrorPathsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = AlertsTestSupport(appRule, compose)

    @Test
    fun securitySummaryServerErrorShowsTheErrorDialog() {
        appRule.server.failOn("GET", "map/v2/mobile/security/summary", 500, "router offline")
        t.launch("com.bradavo.securityui.NETWORK_SECURITY")
        t.text(t.str(BaseUiR.string.junk_msg))
        // Exactly one GET, so the failed request is not repeated.
        assertEquals(1, t.gets("map/v2/mobile/security/summary").size)
    }

    @Test
    fun offlineSecurityScreensShowNoInternetWithoutSpinner() {
        // With null active network info, the device reports no connection before any screen
        // launches.
        shadowOf(t.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        for (page in listOf("NETWORK_SECURITY", "NETWORK_SECURITY_DETAILS_DETAILS", "SECURITY_INTRUSION_SETTINGS",
                "NETWORK_SECURITY_TRUSTED_LIST", "SECURITY_SKIP_DEVICES_ACTIVITY")) {
            t.launch("com.bradavo.securityui.$page")
            t.text(t.str(BaseUiR.string.no_internet))
            // Checked in the merged tree, unlike the people tests.
            assertTrue(page, compose.onAllNodesWithTag("progress_dialog").fetchSemanticsNodes().isEmpty())
            t.text(t.str(R.string.ok)).performClick()
            // Waits for the dialog to close so the next page's no-internet text is its own.
            t.waitFor { !t.shown(t.str(BaseUiR.string.no_internet)) }
        }
    }
}
