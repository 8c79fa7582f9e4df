/*
 * Routes a launch that came from a notification. It reads the landing-page and profile-id extras,
 * then picks a destination action that defaults to home, or to alerts when a landing page is
 * present. The closed flag, passcode flag and login status, all read in one coroutine, can
 * override that choice. It then starts the chosen screen with the landing page passed on and
 * finishes itself.
 */
package com.bradavo.smarthome.ui.loginregconfig

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bradavo.auth.di.AuthLib
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.smarthome.R
import com.bradavo.smarthome.utils.AppConstants
import com.bradavo.smarthome.utils.PreferenceUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**  An activity to display a splash screen*/
internal class SplashForNotification : AppCompatActivity() {
    /**
     * The landing-page extra from the launching intent. It is forwarded unchanged to whichever
     * screen opens next.
     */
    private var landingPage: String? = null
    /**
     * The intent action of the next screen. onCreate resets it, and nextScreenCheck may overwrite
     * it.
     */
    private var nextScreenClass = "com.bradavo.home.HOME_PAGE"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_splash)
        landingPage = intent.getStringExtra(AppConstants.LANDING_PAGE)
        // Writes the shared static AppConstants.PROFILE_ID, which becomes null when the extra is
        // absent.
        AppConstants.PROFILE_ID = intent.getStringExtra(AppConstants.NOTIF_PROFILE_ID)
        nextScreenClass = "com.bradavo.home.HOME_PAGE"
        try {
            // Any non-null value, even an empty string, selects the alerts page, and its content
            // is not inspected.
            landingPage?.let {
                nextScreenClass = "com.bradavo.alertsui.ALERTS_PAGE"
            }
        } catch (e: ClassNotFoundException) {
        }
        (application as IBradavoApplication).logger.logD("fcm", "landingPage $landingPage")
        (application as IBradavoApplication).logger.logD("fcm", "nextScreenClass $nextScreenClass")
        nextScreenCheck()
    }

    private fun nextScreenCheck() {
        lifecycleScope.launch {
            // Saves a marker under the NOTIFICATION key before routing, for later reads of that
            // preference.
            PreferenceUtil.storeStringValue(this@SplashForNotification, AppConstants.NOTIFICATION, "notification")
           // With ISCLOSED true, the passcode flag is checked before login status. Otherwise only
           // login status is checked and the passcode is never asked for.
           if(PreferenceUtil.getBoolPreferenceValue(baseContext, AppConstants.ISCLOSED)) {
               if (PreferenceUtil.getBoolPreferenceValue(
                       baseContext,
                       AppConstants.PASS_CODE_ENABLE_STATUS
                   )
               ) {
                   // A marker value that the mapping below turns into the passcode/fingerprint
                   // action.
                   nextScreenClass = "com.bradavo.authui.PASSCODE_VALIDATION"
               } else {
                   val userDetail =  AuthLib.userRepository.getUserDetailFlow().first()
                   // A logged-in user keeps the home or alerts destination chosen in onCreate.
                   if (!userDetail.loginStatus) {
                       nextScreenClass = "com.bradavo.authui.LANDING_PAGE"
                   }
               }
           } else {
               val userDetail=  AuthLib.userRepository.getUserDetailFlow().first()
               if (!userDetail.loginStatus) {
                   nextScreenClass = "com.bradavo.authui.LANDING_PAGE"
               }
           }
            // For example, passcode enabled with ISCLOSED true leads to the fingerprint page,
            // while a logged-out user leads to the landing page.
            val intent = if(nextScreenClass == "com.bradavo.authui.PASSCODE_VALIDATION"){
                Intent("com.bradavo.authui.PASSCODE_FINGERPRINT_PAGE").setPackage(packageName)
            } else {
                Intent(nextScreenClass).setPackage(packageName)
            }
            intent.putExtra(AppConstants.LANDING_PAGE, landingPage)
            startActivity(intent)
            // API 34 and above use overrideActivityTransition, and older versions fall back to the
            // deprecated overridePendingTransition with the same slide animations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left)
            } else {
                @Suppress("DEPRECATION")
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
            finish()
        }
    }
}
