package com.bradavo.securityui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.bradavo.alertsui.AlertsTestSupport
import com.bradavo.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        assertEquals(1, t.gets("map/v2/mobile/security/summary").size)
    }
}
