/*
 * Covers the refused inputs and server failures of the invite and passcode screens. Each test
 * signs in and fills the screen through the two helpers. It then checks both the message shown and
 * that nothing was stored or closed.
 */
package com.bradavo.settingsui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import com.bradavo.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.routes.SettingsRoutes
import com.bradavo.baseui.R as BaseR

/** The rules the settings jobs rest on, and their error paths. */
@RunWith(RobolectricTestRunner::class)
class SettingsRulesTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = SettingsTestSupport(appRule, compose)

    /**
     * Fills the invite form with a fixed name and the given email, then sends it.
     */
    private fun invite(email: String) {
        t.tag(t.str(R.string.invite_first_name)).performTextInput("Kim")
        t.tag(t.str(R.string.last_name_edt)).performTextInput("Lee")
        t.tag(t.str(R.string.email_address)).performTextInput(email)
        t.tap(t.tag(t.str(R.string.send_invite_btn)))
    }

    /**
     * Types into the last two text fields on screen, the new PIN then its confirmation, and saves.
     */
    private fun setPin(newPin: String, confirm: String) {
        t.field(0, 2).performTextInput(newPin)
        t.field(1, 2).performTextInput(confirm)
        t.tap(t.tag(t.str(R.string.save_txt)))
    }

    @Test
    fun invalidEmailIsNotInvited() {
        t.signIn()
        val page = t.launch("com.bradavo.settingsui.INVITE_ADMIN")
        // kim@ has no domain, so the form shows the valid-email message, stores no admin and keeps
        // the page open.
        invite("kim@")
        t.text(t.str(R.string.enter_valid_email_id))
        assertTrue(SettingsRoutes.admins(appRule.store).isEmpty())
        assertFalse(page.isFinishing)
    }

    @Test
    fun pinShorterThanFourDigitsIsRefused() {
        t.signIn()
        t.launch("com.bradavo.settingsui.PASSCODE_PAGE")
        setPin("123", "123")
        t.text(t.str(R.string.pin_contains_four_char))
        // No PIN is persisted, so the key still reads empty.
        assertEquals("", t.persisted("LOGIN_PIN_PWD"))
    }

    @Test
    fun pinNotConfirmedIsRefused() {
        t.signIn()
        t.launch("com.bradavo.settingsui.PASSCODE_PAGE")
        setPin("1234", "4321")
        t.text(t.str(R.string.pin_does_not_match))
        assertEquals("", t.persisted("LOGIN_PIN_PWD"))
    }

    @Test
    fun serverErrorOnInviteIsShown() {
        t.signIn()
        // The invite POST fails with 500; the page shows the generic error, stores no admin and
        // stays open.
        appRule.server.failOn("POST", "map/v3/mobile/account/secondary", 500, "Invite service down")
        val page = t.launch("com.bradavo.settingsui.INVITE_ADMIN")
        invite("kim@example.com")
        t.text(t.str(BaseR.string.junk_msg))
        assertTrue(SettingsRoutes.admins(appRule.store).isEmpty())
        assertFalse(page.isFinishing)
    }
}
