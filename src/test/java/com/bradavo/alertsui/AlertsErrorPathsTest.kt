/*
 * Runs the alerts screens under Robolectric against the store behind the test server and checks
 * three error paths. An empty alert list clears the notifications already posted. A 400 from the
 * notification endpoint shows the no-unread message. With no active network, both alerts screens
 * show the no-internet message without a progress dialog.
 */
package com.bradavo.alertsui

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.performClick
import com.bradavo.testing.AppRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.routes.AlertsRoutes
import com.bradavo.baseui.R as BaseUiR

/** The rules and error paths the alerts jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class AlertsErrorPathsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = AlertsTestSupport(appRule, compose)

    @Test
    fun emptyAlertsListClearsTheNotifications() {
        // Emptying the store's alerts first makes the screen load an empty list, so the header
        // reads 0 alerts and 0 unread.
        AlertsRoutes.alerts(t.store).clear()
        val notifications = t.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is posted before launch so the test can see the screen remove it.
        // waitFor polls, as the removal may come after the header is drawn.
        notifications.notify(1, Notification.Builder(t.app, "alerts").setContentTitle("Virus blocked").build())
        t.launch("com.bradavo.alertsui.ALERTS_PAGE")
        t.text("0 ${t.str(R.string.alerts)} • 0 ${t.str(R.string.unread)}")
        t.waitFor { shadowOf(notifications).allNotifications.isEmpty() }
    }

    @Test
    fun notificationNotFoundShowsNoUnreadNotifications() {
        appRule.server.failOn("GET", "map/v2/mobile/notification", 400, "Notification can not be found")
        t.launch("com.bradavo.alertsui.ALERTS_PAGE")
        t.text(t.str(R.string.no_current_unread_notifications))
    }

    @Test
    fun offlineAlertScreensShowNoInternetWithoutSpinner() {
        // A null active network makes the device look offline for both launches in the loop.
        shadowOf(t.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        for (action in listOf("com.bradavo.alertsui.ALERTS_PAGE", "com.bradavo.alertsui.ALERTS_DETAIL_PAGE")) {
            t.launch(action)
            t.text(t.str(BaseUiR.string.no_internet))
            assertTrue(compose.onAllNodesWithTag("progress_dialog").fetchSemanticsNodes().isEmpty())
            // Dismissing the dialog and waiting until its text is gone keeps the next pass from
            // matching the first screen's message.
            t.text(t.str(R.string.ok)).performClick()
            t.waitFor { !t.shown(t.str(BaseUiR.string.no_internet)) }
        }
    }
}
