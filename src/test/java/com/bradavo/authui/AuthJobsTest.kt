/*
 * Drives the sign-in flows and their error paths through the real Application under Robolectric,
 * with AppRule's server and store answering the network calls. The flows are landing pages, login,
 * password reset, sign-up, and passcode and fingerprint unlock. open resolves an Intent to the
 * Activity the manifest declares and keeps its controller, so that close and the After step can
 * destroy it. next waits for the Intent a screen starts, since Robolectric records it instead of
 * opening it. Tests then check the user stored in AuthLib's repository, the store's recorded calls
 * and the texts shown.
 */
package com.bradavo.authui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.bradavo.auth.di.AuthLib
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.testing.AppRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import stubs.server.routes.AuthRoutes
import stubs.server.routes.HomeRoutes
import com.bradavo.home.R as HomeR

/** The sign-in jobs, each from its action through the real Application against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    /**
     * Order 0 makes AppRule the outer rule, so the app is set up before the compose rule starts
     * and torn down after it ends.
     */
    @get:Rule(order = 0) val appRule = AppRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    /**
     * A getter, so it reads the Application that Robolectric made for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private fun s(id: Int) = app.getString(id)
    /**
     * runBlocking takes the first value of userDetailFlow, which is the user as stored at the
     * moment of the call.
     */
    private fun user() = runBlocking { AuthLib.getUserRepository().userDetailFlow.first() }

    /**
     * Every controller that open builds is kept here. close and closeAll find screens in this list
     * by identity.
     */
    private val screens = mutableListOf<ActivityController<Activity>>()

    /** Starts the Activity the manifest gives [intent], as the app's startActivity would. */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        // resolveActivity returns null when no Activity matches the Intent, and the !! then fails
        // the test at once.
        val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        // setup drives the Activity from create to resume and makes it visible, so its content is
        // on screen when open returns.
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).also { screens += it }.setup().get()
    }

    /** Closes [activity] as Android does when the next screen replaces it. */
    private fun close(activity: Activity) = screens.first { it.get() === activity }.pause().stop().destroy()

    /**
     * Destroys only the screens that are not destroyed yet, since close may already have destroyed
     * some of them.
     */
    @After
    fun closeAll() = screens.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }

    /**
     * setPackage limits resolution to this app's own Activities.
     */
    private fun open(action: String) = open(Intent(action).setPackage(app.packageName))

    /** The Intent [activity] starts next (waiting for the server's answers on the way). */
    private fun next(activity: Activity): Intent {
        var next: Intent? = null
        // idleUntil repeats the check. nextStartedActivity takes the Intent off Robolectric's
        // queue, so it is saved in next the first time it appears.
        appRule.idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /**
     * performScrollTo brings the node into view first, so fields low in a scrolling form can still
     * take input and clicks.
     */
    private fun node(tagId: Int) = compose.onNodeWithTag(s(tagId)).performScrollTo()

    private fun typeLogin(email: String, password: String) {
        node(R.string.email_edit).performTextInput(email)
        node(R.string.login_pwd_edit).performTextInput(password)
    }

    /**
     * Matches by substring, so the message is found even inside a longer dialog text.
     */
    private fun waitForText(id: Int) = appRule.idleUntil {
        compose.onAllNodes(hasText(s(id), substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun landingPagesThenLogin() {
        // The notification permission is granted before launch, so the landing flow runs with it
        // already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val landing = open("com.bradavo.authui.LANDING_PAGE")
        compose.onNodeWithText(s(R.string.splash_title_1)).assertExists()
        // Swiping left on the pager moves from the first splash page to the second.
        compose.onNodeWithTag("page_pager").performTouchInput { swipeLeft() }
        compose.onNodeWithText(s(R.string.splash_title_2)).assertExists()
        node(R.string.let_get_btn).performClick()
        assertEquals("com.bradavo.authui.LOGIN", next(landing).action)
    }

    @Test
    fun loginStoresUserAndOpensDashboard() {
        val login = open("com.bradavo.authui.LOGIN")
        typeLogin(AuthRoutes.EMAIL, AuthRoutes.PASSWORD)
        node(R.string.login_btn).performClick()
        // Login ends by starting the home page, and by then the repository holds the signed-in
        // user.
        assertEquals("com.bradavo.home.HOME_PAGE", next(login).action)
        val user = user()
        assertEquals(AuthRoutes.EMAIL, user.email)
        assertTrue(user.loginStatus)
        // The token is stored with its Bearer prefix.
        assertEquals("Bearer token-u-user", user.token)
        assertEquals("Home Wi-Fi", user.appName) // from the white-label info
    }

    @Test
    fun loginWithAnotherMakersRouterStoresItsSerialForTheDashboard() {
        // Setting bradavoDevice to false on the seeded home makes login store the router's serial
        // number with the user.
        HomeRoutes.seededHome(appRule.store).bradavoDevice = false
        val login = open("com.bradavo.authui.LOGIN")
        typeLogin(AuthRoutes.EMAIL, AuthRoutes.PASSWORD)
        node(R.string.login_btn).performClick()
        val dashboard = next(login)
        assertEquals(HomeRoutes.SEEDED.serial, user().serialNumber)
        // Opening the Intent that login produced runs the dashboard with what login stored.
        open(dashboard)
        // The router's state and its devices show once both of the dashboard's calls are answered.
        appRule.idleUntil {
            listOf(s(HomeR.string.connected), "3 " + s(HomeR.string.connected_devices)).all {
                compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty()
            }
        }
        // The first device-status call must carry the stored serial as its serialNumber query.
        assertEquals(HomeRoutes.SEEDED.serial, appRule.store.callsTo("GET", "v1/csc/device/status").first().query["serialNumber"])
    }

    @Test
    fun forgotPasswordSendsResetRequest() {
        open("com.bradavo.authui.LOGIN")
        node(R.string.email_edit).performTextInput(AuthRoutes.EMAIL)
        // The reset request must use the email typed before the icon was clicked. The expected
        // list holds that one address, so exactly one reset is recorded.
        node(R.string.login_forgot_pwd_icon).performClick()
        waitForText(R.string.reset_password_send_to_your_email)
        assertEquals(listOf(AuthRoutes.EMAIL), AuthRoutes.resets(appRule.store))
    }

    @Test
    fun signUpAddsAccountLogsInAndOpensRouterSetup() {
        val login = open("com.bradavo.authui.LOGIN")
        node(R.string.sign_btn).performClick()
        // The sign-up Intent is opened by hand and the login screen closed, as happens when the
        // next screen replaces it.
        val signUp = open(next(login))
        close(login)
        node(R.string.reg_fn_id_edt).performTextInput("Ada")
        node(R.string.reg_ln_id_edt).performTextInput("Lovelace")
        node(R.string.reg_email_id_edt).performTextInput("user@another.example") // the seeded account's name part
        node(R.string.reg_pwd_edt).performTextInput("Secret123")
        // The terms box must be ticked, or sign-up stops with please_tick_tc, as the error test
        // below shows.
        node(R.string.terms_conditions_checkbox).performClick()
        node(R.string.reg_signup_btn).performClick()
        // Sign-up must store the account with its last name, sign the new user in and start router
        // setup.
        assertEquals("com.bradavo.home.SETUP_ROUTER", next(signUp).action)
        assertEquals("Lovelace", AuthRoutes.accounts(appRule.store)["user@another.example"]!!["lastName"]!!.jsonPrimitive.content)
        assertEquals("user@another.example", user().email)
        // Its dashboard is its own home's, not the seeded one's: its name, and no router yet for the setup to add.
        open("com.bradavo.home.HOME_PAGE")
        // The greeting uses the first name typed on sign-up, which shows the dashboard belongs to
        // the new account.
        appRule.idleUntil { compose.onAllNodes(hasText(s(HomeR.string.hello) + " Ada")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(false, (appRule.app.runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel).routerOnboarded)
    }

    @Test
    fun passcodeOpensDashboard() {
        appRule.loginUser()
        // setPasscode stores the PIN the screen checks against. The screen's single text field
        // takes the PIN, and the IME action submits it.
        appRule.setPasscode("1234")
        val passcode = open("com.bradavo.authui.PASSCODE_FINGERPRINT_PAGE")
        compose.onNode(hasSetTextAction()).performTextInput("1234")
        compose.onNode(hasSetTextAction()).performImeAction()
        assertEquals("com.bradavo.home.HOME_PAGE", next(passcode).action)
        appRule.idleUntil { passcode.isFinishing } // the lock screen closes, so Back skips it
    }

    @Test
    fun fingerprintOpensDashboard() {
        // Installed before the screen opens, so the fingerprint path finds the fake key store in
        // place.
        FakeAndroidKeyStore.install()
        appRule.loginUser()
        // The flag is persisted before open, so the screen reads it when it starts.
        runBlocking { appRule.app.persistentData.putBoolPersist("TOUCH_ID_ENABLE_STATUS", true) }
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        // Detected hardware and one enrolled fingerprint let the screen start an authentication.
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        val passcode = open("com.bradavo.authui.PASSCODE_FINGERPRINT_PAGE")
        // authenticationSucceeds throws while no authentication is pending, so runCatching retries
        // until the screen has started listening.
        appRule.idleUntil { runCatching { fingerprints.authenticationSucceeds() }.isSuccess }
        assertEquals("com.bradavo.home.HOME_PAGE", next(passcode).action)
    }

    // Error paths

    @Test
    fun loginRefusesEmptyAndInvalidEmail() {
        open("com.bradavo.authui.LOGIN")
        // An empty form is rejected with enter_email_id. The dialog is dismissed with OK before
        // the next attempt.
        node(R.string.login_btn).performClick()
        waitForText(R.string.enter_email_id)
        compose.onNodeWithText(s(R.string.ok)).performClick()
        typeLogin("not-an-email", AuthRoutes.PASSWORD)
        node(R.string.login_btn).performClick()
        waitForText(R.string.enter_valid_email_id)
        // No token request reached the store, so both checks were made before any call to the
        // server.
        assertTrue(appRule.store.callsTo("POST", "authentication/token").isEmpty())
    }

    @Test
    fun loginShowsServerErrorForWrongPassword() {
        open("com.bradavo.authui.LOGIN")
        typeLogin(AuthRoutes.EMAIL, "WrongPass1")
        node(R.string.login_btn).performClick()
        waitForText(R.string.m_email_pwd_mismatch)
        // After the server's mismatch error, the stored user is still not logged in.
        assertTrue(!user().loginStatus)
    }

    @Test
    fun signUpRefusesEmptyNameWeakPasswordAndUntickedTerms() {
        // Started by explicit class rather than by action.
        val signUp = open(Intent(app, com.bradavo.authui.activities.SignUpActivity::class.java))
        node(R.string.reg_signup_btn).performClick()
        waitForText(R.string.enter_first_name)
        compose.onNodeWithText(s(R.string.ok)).performClick()
        node(R.string.reg_fn_id_edt).performTextInput("Ada")
        node(R.string.reg_ln_id_edt).performTextInput("Lovelace")
        node(R.string.reg_email_id_edt).performTextInput("ada@example.com")
        // A five-character password must trigger the eight-character rule.
        node(R.string.reg_pwd_edt).performTextInput("short")
        node(R.string.reg_signup_btn).performClick()
        waitForText(R.string.app_pass_contains_eight_char)
        compose.onNodeWithText(s(R.string.ok)).performClick()
        node(R.string.reg_pwd_edt).performTextInput("Enough12")
        node(R.string.reg_signup_btn).performClick()
        waitForText(R.string.please_tick_tc)
        // No account/add call and no started screen show that each check stopped the sign-up.
        assertTrue(appRule.store.callsTo("PUT", "account/add").isEmpty())
        assertTrue(shadowOf(signUp).nextStartedActivity == null)
    }

    @Test
    fun passcodeRefusesWrongPin() {
        appRule.loginUser()
        appRule.setPasscode("1234")
        val passcode = open("com.bradavo.authui.PASSCODE_FINGERPRINT_PAGE")
        compose.onNode(hasSetTextAction()).performTextInput("9999")
        compose.onNode(hasSetTextAction()).performImeAction()
        waitForText(R.string.incorrect_pin_popup)
        // A wrong PIN shows the error and leaves the user on the lock screen, with no next
        // Activity started.
        assertTrue(shadowOf(passcode).nextStartedActivity == null)
        // Turned: the Activity is made again and keeps its view model, whose error is not cleared yet.
        screens.first { it.get() === passcode }.recreate()
        waitForText(R.string.incorrect_pin_popup)
    }
}
