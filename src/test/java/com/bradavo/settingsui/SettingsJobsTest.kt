/*
 * Runs each settings job of the real application under Robolectric against a stubs server, through
 * SettingsTestSupport. Most tests sign in with the seeded account first, then start a screen by
 * its intent action and act on its Compose nodes. They check the stubs store, the persisted
 * preferences or the next activity's action. Screens launched earlier stay composed, so several
 * lookups take the last matching node or a later index. Some tests answer other activities'
 * results by hand through Robolectric's activity shadow.
 */
package com.bradavo.settingsui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.Menu
import com.bradavo.home.model.Router
import com.bradavo.home.model.User
import com.bradavo.storage.LocaleHelper
import com.bradavo.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.server.routes.AuthRoutes
import stubs.server.routes.HomeRoutes
import stubs.server.routes.SettingsRoutes
import com.bradavo.authui.R as AuthR

/** The settings jobs, each started by its action (the Settings tab's rows) through the real Application against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    @get:Rule val appRule = AppRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val t = SettingsTestSupport(appRule, compose)

    private fun inviteSeededAdmin() {
        // The seeded admin is pending, so the detail and delete tests have a row to act on without
        // sending an invite through the screen.
        SettingsRoutes.admins(appRule.store) += SettingsRoutes.Admin("Pat", "Admin", "pat@example.com", "PENDING", 1_700_000_000_000)
    }

    @Test
    fun settingsMenuOpensEachPage() {
        t.signIn()
        // A GS7 router and a GS7 menu whose visible list holds things_to_try are stored first, as
        // the map below taps a Things to try row.
        appRule.app.runtimeState.putAnyState("ROUTER_MAP", DashboardRouterMapModel(listOf(Router(modelNumber = "GS7"))))
        appRule.app.runtimeState.putAnyState("ROUTER_MODELS", DashboardMenuListModel(listOf(Menu(model = "GS7", visible = listOf("things_to_try")))))
        val settings = t.launch("com.bradavo.settingsui.SETTING_PAGE")
        // Each row is tapped in turn on the same settings screen and must start exactly the action
        // paired with it.
        mapOf(
            R.string.user_email_lay to "com.bradavo.settingsui.MYACCOUNT_PAGE",
            R.string.set_passcode_lay to "com.bradavo.settingsui.PASSCODE_PAGE",
            R.string.language_lay to "com.bradavo.settingsui.LANGUAGE_PAGE",
            R.string.alerts_lay to "com.bradavo.settingsui.ALERT_PAGE",
            R.string.things_to_try_lay to "com.bradavo.settingui.TRY_WITH_ALEXA",
            R.string.terms_con_lay to "com.bradavo.settingsui.TERMS",
            R.string.pp_lay to "com.bradavo.settingsui.PRIVACY_PAGE",
            R.string.contact_lay to "com.bradavo.settingsui.SUPPORT_PAGE",
            R.string.about_lay to "com.bradavo.settingsui.ABOUT_PAGE",
        ).forEach { (row, action) ->
            t.tap(t.tag(t.str(row)))
            assertEquals(action, t.next(settings).action)
        }
    }

    @Test
    fun passcodeAndBiometricSwitchesAreStored() {
        t.signIn(); appRule.setPasscode()
        t.launch("com.bradavo.settingsui.SETTING_PAGE")
        // The passcode switch shows on because a passcode was set before the screen started; the
        // test waits for it before tapping.
        t.waitFor { t.isOn(t.tag(t.str(R.string.enable_pass_code_switch_compat))) }
        t.tap(t.tag(t.str(R.string.enable_touch_id_switch_compat)))
        t.waitFor { t.persistedBool("TOUCH_ID_ENABLE_STATUS") }
        t.tap(t.tag(t.str(R.string.enable_pass_code_switch_compat)))
        // Turning the passcode off must clear both stored flags, the touch ID one included.
        t.waitFor { !t.persistedBool("PASS_CODE_ENABLE_STATUS") && !t.persistedBool("TOUCH_ID_ENABLE_STATUS") }
    }

    @Test
    fun environmentPickerSavesTheModeAndLogsOut() {
        t.signIn()
        val settings = t.launch("com.bradavo.settingsui.SETTING_PAGE")
        t.tap(t.text(t.str(R.string.settings)))
        t.tap(t.text(t.str(R.string.stage)))
        t.tap(t.text(t.str(R.string.yes)))
        t.text(t.str(R.string.logout_msg))
        // The logout prompt's Yes is the second node with that text on screen.
        t.tap(t.text(t.str(R.string.yes), 1))
        assertEquals("com.bradavo.authui.LANDING_PAGE", t.next(settings).action)
        assertEquals("Stage", t.persisted("MODE"))
        // Logging in again takes the picked environment's values (app_config.json's "stage").
        t.launch("com.bradavo.authui.LOGIN")
        t.tag(t.str(AuthR.string.email_edit)).performTextReplacement(AuthRoutes.EMAIL)
        t.tag(t.str(AuthR.string.login_pwd_edit)).performTextReplacement(AuthRoutes.PASSWORD)
        t.tap(t.tag(t.str(AuthR.string.login_btn)))
        t.waitFor { t.loginStatus() }
        // single() also fails unless exactly one token request was recorded; its client ID header
        // must be the stage one.
        assertEquals("standin-stage-client-id", appRule.store.callsTo("POST", "authentication/token").single().header("X-Bradavo-ClientID"))
    }

    @Test
    fun logoutLeavesForTheLandingPage() {
        t.signIn()
        val settings = t.launch("com.bradavo.settingsui.SETTING_PAGE")
        t.tap(t.text(t.str(R.string.settings_logout_btn)))
        t.tap(t.text(t.str(R.string.yes)))
        assertEquals("com.bradavo.authui.LANDING_PAGE", t.next(settings).action)
        // The login status flow's first value is polled until it reads logged out.
        t.waitFor { !t.loginStatus() }
    }

    @Test
    fun myAccountShowsTheAccountAndDeletesAnAdmin() {
        t.signIn(); inviteSeededAdmin()
        t.launch("com.bradavo.settingsui.MYACCOUNT_PAGE")
        t.text("Sam User"); t.text(AuthRoutes.EMAIL)
        t.text("Pat Admin")
        // Swipes the admin row open and taps the delete area it uncovers, then confirms.
        t.deleteSwipedRow(t.str(R.string.admin_details))
        t.tap(t.text(t.str(R.string.yes)))
        t.waitFor { SettingsRoutes.admins(appRule.store).isEmpty() }
    }

    @Test
    fun editAccountSavesTheNames() {
        t.signIn()
        val edit = t.launch("com.bradavo.settingsui.EDIT_ACCOUNT")
        t.tag(t.str(R.string.fn_id_edt)).performTextReplacement("Samuel")
        t.tap(t.tag(t.str(R.string.save_txt)))
        t.text(t.str(R.string.lan_updated_successfully))
        // The saved first name is read back from the stubs account's JSON.
        assertEquals("Samuel", SettingsRoutes.account(appRule.store)!!["firstName"]!!.jsonPrimitive.content)
        t.tap(t.text(t.str(R.string.ok)))
        t.waitFor { edit.isFinishing }
    }

    @Test
    fun editAccountOfASignedUpAccountChangesOnlyThatAccount() {
        val email = "ada@example.com"
        // A second account is signed up in the auth store. It gets its own home, keyed by that
        // account's token, whose router is onboarded.
        AuthRoutes.accounts(appRule.store)[email] = buildJsonObject {
            put("email", email); put("password", AuthRoutes.PASSWORD); put("firstName", "Ada"); put("lastName", "Lovelace")
        }
        HomeRoutes.homes(appRule.store)[AuthRoutes.token(email)] = HomeRoutes.Home().apply { routerOnboarded = true }
        appRule.loginUser(email) { setToken("Bearer " + AuthRoutes.token(email)).setPassword(AuthRoutes.PASSWORD) }
        appRule.app.runtimeState.putAnyState("DASHBOARD", DashboardResponseModel(user = User(firstName = "Ada", lastName = "Lovelace", email = email)))
        val edit = t.launch("com.bradavo.settingsui.EDIT_ACCOUNT")
        t.tag(t.str(R.string.fn_id_edt)).performTextReplacement("Augusta")
        t.tag(t.str(R.string.email_id_edt)).performTextReplacement("augusta@example.com")
        t.tap(t.tag(t.str(R.string.save_txt)))
        t.text(t.str(R.string.lan_updated_successfully))
        assertEquals("Augusta", AuthRoutes.accounts(appRule.store)["augusta@example.com"]!!["firstName"]!!.jsonPrimitive.content)
        // The seeded account keeps Sam: the edit reached only the signed-in account, now filed
        // under its new email.
        assertEquals("Sam", SettingsRoutes.account(appRule.store)!!["firstName"]!!.jsonPrimitive.content)
        // The new email logs the app out; logging in with it opens the account's home (its router onboarded).
        t.tap(t.text(t.str(R.string.ok)))
        assertEquals("com.bradavo.authui.LANDING_PAGE", t.next(edit).action)
        val login = t.launch("com.bradavo.authui.LOGIN")
        t.tag(t.str(AuthR.string.email_edit), -1).performTextReplacement("augusta@example.com") // -1: the edit screen's stays composed
        t.tag(t.str(AuthR.string.login_pwd_edit), -1).performTextReplacement(AuthRoutes.PASSWORD)
        t.tap(t.tag(t.str(AuthR.string.login_btn)))
        t.launch(t.next(login).action!!)
        // The safe cast yields null until a dashboard model is stored, so the wait holds until the
        // new login has stored one with routerOnboarded set.
        t.waitFor { (appRule.app.runtimeState.getAnyState("DASHBOARD") as? DashboardResponseModel)?.routerOnboarded == true }
    }

    @Test
    fun editAccountUploadsAnAvatarFromTheGallery() {
        t.signIn()
        // Registered before the screens start, so the returned Uri can be served when the pick
        // result arrives.
        val picture = AvatarProvider.register()
        val account = t.launch("com.bradavo.settingsui.MYACCOUNT_PAGE")
        t.tap(t.tag(t.str(R.string.edit_btn)))
        val edit = t.launch(t.next(account).action!!)
        t.tap(t.tag(t.str(R.string.profile_img)))
        t.tap(t.text(t.str(R.string.from_photo_library)))
        var gallery: Intent? = null
        // Polls the next for-result start and keeps its intent once one appears.
        t.waitFor { shadowOf(edit).nextStartedActivityForResult?.intent?.also { gallery = it } != null }
        // The pick is answered by hand with RESULT_OK and the picture's Uri as data, as a gallery
        // would return it.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(picture))
        t.waitFor { SettingsRoutes.avatarBytes(appRule.store).isNotEmpty() }
    }

    @Test
    fun editAccountUploadsAnAvatarFromTheCamera() {
        t.signIn()
        val edit = t.launch("com.bradavo.settingsui.EDIT_ACCOUNT")
        // Camera permission is granted before the photo option is chosen.
        shadowOf(t.app).grantPermissions(Manifest.permission.CAMERA)
        t.tap(t.tag(t.str(R.string.profile_img)))
        t.tap(t.text(t.str(R.string.take_photo)))
        var camera: Intent? = null
        t.waitFor { shadowOf(edit).nextStartedActivityForResult?.intent?.also { camera = it } != null }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera!!.action)
        // The result carries an 8x8 bitmap under the data extra, the key image capture uses for
        // its thumbnail.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        t.waitFor { SettingsRoutes.avatarBytes(appRule.store).isNotEmpty() }
    }

    @Test
    fun deleteAccountRemovesItAndLogsOut() {
        t.signIn()
        val edit = t.launch("com.bradavo.settingsui.EDIT_ACCOUNT")
        t.tap(t.tag(t.str(R.string.remove_account_lay)))
        // The second tap takes the last node with the same tag, the one on the newest screen,
        // since the edit screen's row stays composed.
        t.tap(t.tag(t.str(R.string.remove_account_lay), -1))
        t.tap(t.text(t.str(R.string.yes)))
        t.text(t.str(R.string.account_delete_success))
        assertFalse(AuthRoutes.accounts(appRule.store).containsKey(AuthRoutes.EMAIL))
        t.tap(t.text(t.str(R.string.ok)))
        assertEquals("com.bradavo.authui.LANDING_PAGE", t.next(edit).action)
    }

    @Test
    fun confirmingTheDeletionClosesTheConfirmation() {
        t.signIn()
        t.launch("com.bradavo.settingsui.EDIT_ACCOUNT")
        t.tap(t.tag(t.str(R.string.remove_account_lay)))
        t.tap(t.tag(t.str(R.string.remove_account_lay), -1))
        t.tap(t.text(t.str(R.string.yes)))
        t.text(t.str(R.string.account_delete_success))
        // The confirmation text is built with the account's email and must be gone once the
        // deletion has succeeded.
        assertFalse(t.shown(t.str(R.string.are_you_sure_want_to_delete_the_account_new, AuthRoutes.EMAIL)))
    }

    @Test
    fun inviteAdminMakesAPendingAdmin() {
        t.signIn()
        val invite = t.launch("com.bradavo.settingsui.INVITE_ADMIN")
        t.tag(t.str(R.string.invite_first_name)).performTextInput("Kim")
        t.tag(t.str(R.string.last_name_edt)).performTextInput("Lee")
        t.tag(t.str(R.string.email_address)).performTextInput("kim@example.com")
        t.tap(t.tag(t.str(R.string.send_invite_btn)))
        t.waitFor { invite.isFinishing }
        // single() fails unless exactly one admin was stored.
        val admin = SettingsRoutes.admins(appRule.store).single()
        assertEquals(listOf("Kim", "Lee", "kim@example.com", "PENDING"), listOf(admin.firstName, admin.lastName, admin.email, admin.status))
    }

    @Test
    fun adminDetailsResendTheInvite() {
        t.signIn(); inviteSeededAdmin()
        t.launch("com.bradavo.settingsui.SECONDARY_ADMIN_DETAILS")
        t.text("Pat Admin"); t.text("pat@example.com")
        t.tap(t.text(t.str(R.string.resend_invite)))
        // Resending raises the seeded admin's invite count to 2.
        t.waitFor { SettingsRoutes.admins(appRule.store).single().invites == 2 }
    }

    @Test
    fun adminDetailsShowAServerError() {
        t.signIn()
        // The secondary-account GET answers 500 with a message; the screen is expected to show
        // baseui's generic junk_msg text.
        appRule.server.failOn("GET", "map/v3/mobile/account/secondary", 500, "Admins down")
        t.launch("com.bradavo.settingsui.SECONDARY_ADMIN_DETAILS")
        t.text(t.str(com.bradavo.baseui.R.string.junk_msg))
    }

    @Test
    fun passcodeIsSetThenResetWithTheCurrentOne() {
        t.signIn()
        val set = t.launch("com.bradavo.settingsui.PASSCODE_PAGE")
        // With count 2, field picks among the last two text fields: with five set-text nodes
        // composed, field(1, 2) resolves to index 5 - 2 + 1 = 4.
        t.field(0, 2).performTextInput("1234")
        t.field(1, 2).performTextInput("1234")
        t.tap(t.tag(t.str(R.string.save_txt)))
        t.waitFor { set.isFinishing }
        // Both fields match, so the PIN is stored and the passcode flag set.
        assertEquals("1234", t.persisted("LOGIN_PIN_PWD"))
        assertTrue(t.persistedBool("PASS_CODE_ENABLE_STATUS"))
        val reset = t.launch("com.bradavo.settingsui.PASSCODE_PAGE")
        t.text(t.str(R.string.reset_pin_passcode))
        // On the reset page three fields are filled: the current PIN, then the new one twice.
        listOf("1234", "567890", "567890").forEachIndexed { i, pin -> t.field(i, 3).performTextInput(pin) }
        // -1 picks the reset page's save button, as the first passcode page stays composed.
        t.tap(t.tag(t.str(R.string.save_txt), -1))
        t.waitFor { reset.isFinishing }
        assertEquals("567890", t.persisted("LOGIN_PIN_PWD"))
        // The app, started again from its launcher, asks for the PIN first.
        ActivityScenario.launch<Activity>(t.app.packageManager.getLaunchIntentForPackage(t.app.packageName)!!)
        t.waitFor { shadowOf(t.app).nextStartedActivity?.action == "com.bradavo.authui.PASSCODE_FINGERPRINT_PAGE" }
    }

    @Test
    fun languageIsSentToTheServerAndKept() {
        t.signIn()
        val language = t.launch("com.bradavo.settingsui.LANGUAGE_PAGE")
        t.tap(t.text(t.str(R.string.french)))
        t.tap(t.tag(t.str(R.string.save_lay)))
        // The French choice must reach three places: the server's auth.locale as fr_CA, the
        // persisted language key, and the app's locale language fr.
        t.waitFor { appRule.store.values["auth.locale"] == "fr_CA" }
        t.waitFor { t.persisted("LANGUAGE_COMMAND_IQ") == "fr_CA" }
        t.waitFor { LocaleHelper.getLanguage(t.app) == "fr" }
        t.tap(t.text(t.str(R.string.ok)))
        assertEquals("com.bradavo.home.HOME_PAGE", t.next(language).action)
    }

    @Test
    fun germanChosenOnTheLanguagePageShowsOnANewSettingsScreen() {
        t.signIn()
        t.launch("com.bradavo.settingsui.LANGUAGE_PAGE")
        t.tap(t.text(t.str(R.string.german)))
        t.tap(t.tag(t.str(R.string.save_lay)))
        t.waitFor { LocaleHelper.getLanguage(t.app) == "de" }
        t.launch("com.bradavo.settingsui.SETTING_PAGE")
        // Einstellungen must be the title on a settings screen created after the change to German.
        t.text("Einstellungen")
    }

    @Test
    fun alertCategoryIsToggledThenResetToDefaults() {
        t.signIn()
        t.launch("com.bradavo.settingsui.ALERT_PAGE")
        t.text("New device joined")
        t.waitFor { t.isOn(t.tag(t.str(R.string.categories_switch), 0)) }
        t.tap(t.tag(t.str(R.string.categories_switch), 0))
        // The device_joined entry is taken from the store once and polled for isEnabled below.
        val joined = SettingsRoutes.alerts(appRule.store).single { it.operation == "device_joined" }
        t.waitFor { !joined.isEnabled }
        // Reset to default lies below the list's visible part, so the list is scrolled to it
        // first.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(t.str(R.string.reset_to_default)))
        t.tap(t.text(t.str(R.string.reset_to_default)))
        // Resetting to defaults must turn the category back on.
        t.waitFor { joined.isEnabled }
    }

    @Test
    fun infoPagesShowTheirContent() {
        t.signIn()
        t.launch("com.bradavo.settingsui.SUPPORT_PAGE")
        t.text("+1 555 0100"); t.text("support@isp.example")
        shadowOf(t.app).checkActivities(true) // no dialer, mail app or browser here: the links must not crash
        listOf(R.string.phone_txt, R.string.email_txt, R.string.web_txt, R.string.billing_txt).forEach { t.tap(t.tag(t.str(it))) }
        // Activity checking is turned off again for the rest of the test.
        shadowOf(t.app).checkActivities(false)
        val about = t.launch("com.bradavo.settingsui.ABOUT_PAGE")
        // The expected About text is the first line of the about.txt asset that is longer than 20
        // characters.
        val aboutText = t.app.assets.open("about.txt").bufferedReader().readLines().first { it.length > 20 }
        // views walks the screen's whole view tree, so the text may sit in any TextView on it.
        t.waitFor { t.views<TextView>(about).any { it.text.contains(aboutText) } }
        val terms = t.launch("com.bradavo.settingsui.TERMS")
        t.waitFor { t.views<TextView>(terms).any { it.text.contains("By creating an account") } }
        val privacy = t.launch("com.bradavo.settingsui.PRIVACY_PAGE")
        // The privacy page must load the default_privacy string as its URL in a WebView.
        t.waitFor { t.views<WebView>(privacy).any { shadowOf(it).lastLoadedUrl == t.str(R.string.default_privacy) } }
    }

    @Test
    fun tryWithAlexaShowsItsTipsAndItsLinkOpensTheStorePage() {
        t.signIn()
        val alexa = t.launch("com.bradavo.settingui.TRY_WITH_ALEXA")
        t.text(t.str(R.string.alexa_weather))
        // Taps the first character of the URL annotation in the testId text, after scrolling it
        // into view.
        t.tapAnnotation(t.tag("testId").performScrollTo(), "URL")
        var store: Intent? = null
        t.waitFor { shadowOf(alexa).nextStartedActivity?.also { store = it } != null }
        assertEquals("market://details?id=com.amazon.dee.app", store!!.dataString) // the Alexa app is not installed
    }
}
