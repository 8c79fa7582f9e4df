/*
 * Drives each alerts job end to end. The Before step fills the store with one parental alert and
 * one security alert. It also puts a router map and a model menu list into runtime state under the
 * keys the dashboard uses. Each test launches a screen by its action through AlertsTestSupport and
 * acts on nodes found by text or test tag. It then waits until the store shows the effect: read
 * flags, removed alerts, a trusted signature or the next Intent.
 */
package com.bradavo.alertsui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.Menu
import com.bradavo.home.model.Router
import com.bradavo.testing.AppRule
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

/** The alerts jobs, each started by its action through the real Application against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AlertsJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = AlertsTestSupport(appRule, compose)
    /**
     * A getter, so each use calls AlertsRoutes.alerts on t.store again.
     */
    private val alerts get() = AlertsRoutes.alerts(t.store)
    private lateinit var virus: AlertsRoutes.Alert

    @Before
    fun putAlerts() {
        alerts.clear()
        AlertsRoutes.addParentalAlert(t.store, "AVC", "Alex", appName = "TikTok")
        virus = AlertsRoutes.addSecurityAlert(t.store, "AV", "Win.Trojan.Emotet.A", "sig-7", device = "Laptop")
        // What the dashboard stores: a router whose model has security and parental control.
        appRule.app.runtimeState.putAnyState("ROUTER_MAP", DashboardRouterMapModel(listOf(Router(modelNumber = "GS7"))))
        appRule.app.runtimeState.putAnyState("ROUTER_MODELS", DashboardMenuListModel(listOf(Menu(model = "GS7", visible = listOf("CIES", "CIEP")))))
    }

    @Test
    fun alertsListFiltersByTypeAndMarksOneRead() {
        t.launch("com.bradavo.alertsui.ALERTS_PAGE")
        // Both seeded alerts start unread, so the header counts 2 alerts and 2 unread.
        t.text("2 ${t.str(R.string.alerts)} • 2 ${t.str(R.string.unread)}")
        t.text("TikTok", substring = true)
        t.text(t.str(R.string.things_all_v4)).performClick()
        t.text(t.str(R.string.virus)).performClick()
        // Choosing the virus filter must reach the server as a GET whose type query is AV, the
        // type the security alert was added with. The counts then drop to 1, and the parental
        // alert's app name must be gone.
        t.waitFor { t.gets("map/v2/mobile/notification").lastOrNull()?.get("type") == "AV" }
        t.text("1 ${t.str(R.string.alerts)} • 1 ${t.str(R.string.unread)}")
        assertTrue(!t.shown("TikTok"))
        // With only the virus row left, the first mark-as-read tag belongs to it, and the store's
        // isRead flag confirms the call.
        t.tag(t.str(UiR.string.alerts_mark_as_read_txt)).performClick()
        t.waitFor { virus.isRead }
    }

    @Test
    fun selectAllMarksAllReadThenDeletesAll() {
        t.launch("com.bradavo.alertsui.ALERTS_PAGE")
        // Select all shows the bulk actions. All alerts must be read in the store before the
        // header shows 0 unread. Delete all then needs the confirmation text before the store
        // empties.
        t.tag(t.str(UiR.string.select_all_txt)).performClick()
        t.tag(t.str(UiR.string.mark_all_read)).performClick()
        t.waitFor { alerts.all { it.isRead } }
        t.text("2 ${t.str(R.string.alerts)} • 0 ${t.str(R.string.unread)}")
        t.tag(t.str(UiR.string.delete_all_txt)).performClick()
        t.text(t.str(R.string.yes_delete_alerts)).performClick()
        t.waitFor { alerts.isEmpty() }
        t.text("0 ${t.str(R.string.alerts)} • 0 ${t.str(R.string.unread)}")
    }

    @Test
    fun swipeDeletesOneAndSettingsOpen() {
        val screen = t.launch("com.bradavo.alertsui.ALERTS_PAGE")
        // The list is newest first: the virus alert, then the parental one (row 1).
        t.tag(t.str(UiR.string.inside_lay), 1).performTouchInput { swipeLeft() }
        // Index 1 picks the delete button shown on the swiped second row. The store keeping only
        // the virus alert's notifId proves the parental one was removed.
        t.tag(t.str(R.string.delete_lt), 1).performClick()
        t.text(t.str(R.string.yes_delete_alert)).performClick()
        t.waitFor { alerts.map { it.notifId } == listOf(virus.notifId) }
        t.tag(t.str(R.string.alerts_settings_img)).performClick()
        // t.next returns the Intent the list screen started, so the settings screen is checked by
        // its action without being opened.
        assertEquals("com.bradavo.settingsui.ALERT_PAGE", t.next(screen).action)
    }

    @Test
    fun alertDetailsMarkReadShowVirusInfoAndTrustIt() {
        val list = t.launch("com.bradavo.alertsui.ALERTS_PAGE")
        t.text("Win.Trojan.Emotet.A", substring = true).performClick()
        val details = t.next(list)
        // The details Intent carries the alert's notifId as ALERT_ID. The test then starts that
        // Intent itself with the same extras, since Robolectric records started Activities instead
        // of opening them.
        assertEquals(virus.notifId, details.getStringExtra("ALERT_ID"))
        t.launch(details.action!!) { putExtras(details) }
        t.waitFor { virus.isRead }
        // Opening the details marks the alert read. The shown virus info must contain the
        // TOP_VIRUSES entry the test looks up.
        t.text(AlertsRoutes.TOP_VIRUSES.getValue("Emotet"), substring = true)
        t.tag(t.str(R.string.alerts_details_add_to_trust_lay)).performScrollTo().performClick()
        // Trusting must add an entry to SecurityRoutes.trusted with the signature id and type that
        // addSecurityAlert was given.
        t.waitFor { SecurityRoutes.trusted(t.store).any { it.signatureId == "sig-7" && it.type == "AV" } }
        t.text(t.str(R.string.add_to_trust_list))
    }

    @Test
    fun alertDetailsDeletesTheAlert() {
        // Here the details screen is started directly with ALERT_ID, without going through the
        // list.
        val screen = t.launch("com.bradavo.alertsui.ALERTS_DETAIL_PAGE") { putExtra("ALERT_ID", virus.notifId) }
        t.text(t.str(R.string.alert_security_alarm))
        t.tag(t.str(R.string.delete_notification_txt)).performClick()
        t.text(t.str(R.string.yes_delete_alert)).performClick()
        t.waitFor { alerts.none { it.notifId == virus.notifId } }
        t.text(t.str(R.string.deleted_successfully))
        // The positive button of the success dialog must close the details screen, which waitFor
        // sees through isFinishing.
        t.tag(t.str(UiR.string.alert_positive_btn)).performClick()
        t.waitFor { screen.isFinishing }
    }
}
