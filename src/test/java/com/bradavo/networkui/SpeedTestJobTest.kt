/*
 * Drives the speed test end to end. After logging in with the home routes' device id, it opens the
 * home page and waits for a DashboardMenuListModel under ROUTER_MODELS. It then opens the
 * bandwidth test page and taps the speed test tag. Finally it looks for the figures
 * NetworkRoutes.SPEEDS holds for router-01, first on screen and then in the SPEED_RESULTS string
 * of persistent data.
 */
package com.bradavo.networkui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.testing.AppRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.routes.HomeRoutes
import stubs.server.routes.NetworkRoutes
import com.bradavo.uitoolkit.R as UiR

/** The speed test runs on the seeded router and keeps its result for the dashboard. */
@RunWith(RobolectricTestRunner::class)
class SpeedTestJobTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * The onFail lambda renders every recorded call in appRule.store as method, path and query.
     */
    private val t = NetworkTestSupport(compose).apply { onFail = { appRule.store.calls.joinToString { it.method + " " + it.path + " " + it.query } } }

    @Test
    fun speedTestRunsOnTheRouterShowsItsFiguresAndKeepsThem() {
        appRule.loginUser { setDeviceId(HomeRoutes.DEVICE_ID) }
        // The dashboard leaves the router models (their menus) in runtime state.
        t.launch("com.bradavo.home.HOME_PAGE")
        t.waitFor { appRule.app.runtimeState.getAnyState("ROUTER_MODELS") is DashboardMenuListModel }
        t.launch("com.bradavo.networksui.BANDWIDTH_TEST_PAGE")
        t.tag(t.str(R.string.speed_test)).performClick()
        val (down, up, ping) = NetworkRoutes.SPEEDS.getValue("router-01")
        // %.2f turns 94.5 into 94.50, so the screen must show both figures with two decimals.
        t.waitFor(60_000) { t.shown("%.2f".format(down)) && t.shown("%.2f".format(up)) }
        // toInt truncates, so a ping of 12.7 must read 12 followed by the ms string.
        t.text("${ping.toInt()} " + t.str(UiR.string.ms))
        val stored = runBlocking { appRule.app.persistentData.getStringPersist("SPEED_RESULTS") }
        // The stored text doubles as the failure message. It must hold each figure in raw toString
        // form, 94.5 rather than 94.50.
        assertTrue(stored, stored.contains("router-01") && stored.contains(down.toString()) && stored.contains(up.toString()))
    }
}
