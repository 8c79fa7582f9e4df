/*
 * Checks which screen the app's launcher opens first for each stored state: no user, a logged-in
 * user, a logged-in user with a passcode, and a tap on a notification the messaging service
 * posted. Each test builds the Activity that the manifest resolves for an Intent, runs the main
 * looper until that Activity starts another, and compares that Intent's action and the Activity
 * the manifest maps it to. AppRule empties the stored user before every test, so loginUser and
 * setPasscode must run before the screen is launched.
 */
package com.bradavo.smarthome

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import com.bradavo.smarthome.output.model.MyFirebaseMessagingService
import com.bradavo.testing.AppRule
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start: the manifest's Application and launcher choose the first screen by the stored state. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Per test, AppRule starts the server and resets the user record, so no test sees another's
     * login.
     */
    @get:Rule val appRule = AppRule()
    /**
     * This is a getter, so each use reads the Application Robolectric created for the current
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Starts the Activity the manifest gives [intent] and returns the Intent it starts next. */
    @Suppress("UNCHECKED_CAST")
    private fun nextScreen(intent: Intent): Intent {
        // The class comes from the manifest rather than being named here, so the test follows
        // whatever the intent filter points to. The !! fails the test when nothing matches.
        val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        // setup() drives the Activity through create, start and resume before any started Intent
        // is looked for.
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        var next: Intent? = null
        // The choice can come after DataStore work that returns through the main looper, so this
        // idles until something starts. nextStartedActivity removes the entry it returns, so the
        // Intent is kept in next when it is seen.
        appRule.idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** Checks the action and the Activity the manifest maps it to. */
    private fun assertOpens(action: String, activity: String, next: Intent) {
        assertEquals(action, next.action)
        // Resolving again shows that the manifest maps the action to the expected class. A null
        // name fails the assert.
        assertEquals(activity, app.packageManager.resolveActivity(next, 0)?.activityInfo?.name)
    }

    /**
     * The !! fails the test if the manifest declares no launcher entry.
     */
    private fun launcher() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Test
    fun newUserLandsOnLandingPage() {
        assertOpens("com.bradavo.authui.LANDING_PAGE", "com.bradavo.authui.activities.LandingPageActivity", nextScreen(launcher()))
    }

    @Test
    fun storedLoginGoesToDashboard() {
        // The record has loginStatus true and a token, as a finished login leaves it.
        appRule.loginUser()
        assertOpens("com.bradavo.home.HOME_PAGE", "com.bradavo.home.activities.HomeActivity", nextScreen(launcher()))
    }

    @Test
    fun passcodeSetGoesToPasscodeScreen() {
        appRule.loginUser()
        // With both a login and a passcode stored, the passcode screen is expected instead of the
        // dashboard.
        appRule.setPasscode()
        assertOpens("com.bradavo.authui.PASSCODE_FINGERPRINT_PAGE", "com.bradavo.authui.activities.PassCodeActivity", nextScreen(launcher()))
    }

    @Test
    fun notificationTapGoesToAlerts() {
        appRule.loginUser()
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(
            RemoteMessage.Builder("standin").addData("title", "Security").addData("message", "Threat blocked")
                .addData("alertType", "security").build()
        )
        // single() fails if the service posted no notification or more than one.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // savedIntent is the Intent inside the notification's PendingIntent, which is what a tap
        // would send.
        val tap = shadowOf(notification.contentIntent).savedIntent

        val next = nextScreen(tap)
        assertOpens("com.bradavo.alertsui.ALERTS_PAGE", "com.bradavo.alertsui.activities.AlertsActivity", next)
        // The LANDING_PAGE extra must be passed on unchanged; if both sides are null this also
        // passes.
        assertEquals(tap.getStringExtra("LANDING_PAGE"), next.getStringExtra("LANDING_PAGE"))
    }
}
