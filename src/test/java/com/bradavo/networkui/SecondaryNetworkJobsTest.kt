/*
 * Robolectric tests of a secondary network's details, edit and delete screens. Each test logs in,
 * adds one guest network (eventId event-9) to net.wifis, then opens a screen with
 * SECONDARY_NETWORK_ID event-9. They check the share intent, the QR payload read back from the
 * rendered image with ZXing, what the router state holds after a refused or accepted save or a
 * delete, and that no progress dialog is left over the result dialogs.
 */
package com.bradavo.networkui

import android.content.Intent
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.bradavo.testing.AppRule
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.routes.NetworkRoutes
import com.bradavo.uitoolkit.R as UiR

/** A secondary network's details and QR share, its edit and its delete. */
@RunWith(RobolectricTestRunner::class)
class SecondaryNetworkJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = NetworkTestSupport(compose)
    private val net get() = NetworkRoutes.net(appRule.store)


    /**
     * Waits for the network's name so callers act on a loaded form, and returns the activity so
     * t.next can read what it started.
     */
    private fun openEditPage() = t.launch("com.bradavo.networksui.SECONDARY_NETWORK_EDIT_PAGE") {
        putExtra("SECONDARY_NETWORK_ID", "event-9")
    }.also { t.text("Visitors", substring = true) }

    @Test
    fun secondaryNetworkDetailsShareTheirQrCode() {
        appRule.loginUser()
        net.wifis += t.guest("Visitors")
        val details = t.launch("com.bradavo.networksui.SECONDARY_NETWORK_DETAILS") { putExtra("SECONDARY_NETWORK_ID", "event-9") }
        t.text("Visitors", substring = true)
        t.tag(t.str(R.string.network_share)).performScrollTo().performClick()
        t.text(t.str(R.string.scan_this_qr_code_to_share, "Visitors\""))
        t.text(t.str(UiR.string.save_share)).performClick()
        // The share goes out as a chooser whose EXTRA_INTENT holds the send intent; its text must
        // carry the SSID line and end with the password, and an EXTRA_STREAM must be attached.
        val send = t.next(details, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("SSID : Visitors\n"))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(" Guest1234"))
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun theShareDialogsQrCodeEscapesASemicolonInTheNetworkName() {
        appRule.loginUser()
        net.wifis += t.guest("Cafe;Guest")
        t.launch("com.bradavo.networksui.SECONDARY_NETWORK_DETAILS") { putExtra("SECONDARY_NETWORK_ID", "event-9") }
        t.text("Cafe;Guest", substring = true)
        t.tag(t.str(R.string.network_share)).performScrollTo().performClick()
        t.waitFor { compose.onAllNodesWithContentDescription("QR Code").fetchSemanticsNodes().isNotEmpty() }
        val qr = compose.onAllNodesWithContentDescription("QR Code").onFirst().captureToImage().asAndroidBitmap()
        // Copies the captured bitmap's ARGB pixels row by row, with the width as stride, into the
        // array that RGBLuminanceSource reads.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val payload = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        // In the Wi-Fi QR format a semicolon ends a field, so the name must appear as Cafe\;Guest
        // followed by the field's own semicolon; the payload is the failure message so a miss
        // shows it.
        assertTrue(payload, payload.contains("S:Cafe\\;Guest;"))
    }

    @Test
    fun aGuestNetworkIsEditedOnTheRouter() {
        appRule.loginUser()
        net.wifis += t.guest("Visitors")
        openEditPage()
        // The home's own SSID is refused by the router and the app says so.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Home")
        t.tag(t.str(R.string.save_lay)).performClick()
        t.text(t.str(R.string.api_msg_ssid_already_exit))
        // The refused save must leave the router's SSID as Visitors.
        assertEquals("Visitors", net.wifis.single()["ssid"]?.jsonPrimitive?.content)
        t.tapDialog(t.str(R.string.ok))
        // Field 0 is the SSID and field 1 the password.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Lobby")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("NewGuest99")
        t.tag(t.str(R.string.save_lay)).performClick()
        t.text(t.str(R.string.network_update_succesfully))
        val wifi = net.wifis.single()
        assertEquals("Lobby", wifi["ssid"]?.jsonPrimitive?.content)
        assertEquals("NewGuest99", wifi["password"]?.jsonPrimitive?.content)
    }

    @Test
    fun aSecondaryNetworkIsDeletedAndMyNetworkOpens() {
        appRule.loginUser()
        net.wifis += t.guest("Visitors")
        val edit = openEditPage()
        // After a refused rename, the question still names the network that Yes deletes.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Home")
        t.tag(t.str(R.string.save_lay)).performClick()
        t.tapDialog(t.str(R.string.ok))
        t.text(t.str(R.string.delete_network)).performScrollTo().performClick()
        // The question must name Visitors, not the refused Home still typed in the field.
        t.text(t.str(R.string.delete_msg_alert) + " \"Visitors\"?")
        t.tapDialog(t.str(R.string.yes))
        // The second OK closes the deleted dialog, after which the network list is empty and My
        // networks is the next activity.
        t.tapDialog(t.str(R.string.ok))
        assertTrue(net.wifis.isEmpty())
        assertEquals("com.bradavo.networksui.MY_NETWORKS_PAGE", t.next(edit).action)
    }

    @Test
    fun noSpinnerStaysOverTheUpdatedOrDeletedDialog() {
        appRule.loginUser()
        net.wifis += t.guest("Visitors")
        openEditPage()
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("NewGuest99")
        t.tag(t.str(R.string.save_lay)).performClick()
        t.text(t.str(R.string.network_update_succesfully))
        // progress_dialog is searched in the unmerged tree right after the updated message shows.
        assertTrue(compose.onAllNodesWithTag("progress_dialog", true).fetchSemanticsNodes().isEmpty())
        t.text(t.str(R.string.delete_network)).performScrollTo().performClick()
        t.tapDialog(t.str(R.string.yes))
        t.text(t.str(R.string.deleted_successfully))
        assertTrue(compose.onAllNodesWithTag("progress_dialog", true).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun aGuestPasswordThatHoldsTheWordNullIsKeptOnEdit() {
        appRule.loginUser()
        // Map plus replaces the guest's password with annulled99, which holds null as a substring;
        // only the SSID is edited, and the password must come back unchanged.
        net.wifis += JsonObject(t.guest("Visitors") + ("password" to JsonPrimitive("annulled99")))
        openEditPage()
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Lobby")
        t.tag(t.str(R.string.save_lay)).performClick()
        t.text(t.str(R.string.network_update_succesfully))
        assertEquals("annulled99", net.wifis.single()["password"]?.jsonPrimitive?.content)
    }
}
