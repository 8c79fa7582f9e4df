/*
 * Shows the splash layout edge to edge and then picks the next screen once, in a coroutine. A
 * passcode flag saved in preferences sends the user to the passcode/fingerprint page. Without that
 * flag, the stored user detail's login status chooses between the home page and the login landing
 * page. Each target is an implicit intent limited to this app's own package, and the splash
 * activity finishes after starting it.
 */
package com.bradavo.smarthome.ui.loginregconfig

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.auth.di.AuthLib
import com.bradavo.smarthome.R
import com.bradavo.smarthome.utils.AppConstants
import com.bradavo.smarthome.utils.PreferenceUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
internal class Splash : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.ui_splash)
        // Pads the root view by the system bar insets so that content drawn edge to edge is not
        // hidden under the status or navigation bars. The !! throws if the layout has no
        // parent_lay view.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.parent_lay)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // The routing runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // before the user detail arrives.
        lifecycleScope.launch {
            // The passcode flag is checked first, so this branch never reads the user repository.
            if (PreferenceUtil.getBoolPreferenceValue(this@Splash, AppConstants.PASS_CODE_ENABLE_STATUS)) {
                val passCodeValidation = Intent("com.bradavo.authui.PASSCODE_FINGERPRINT_PAGE").setPackage(packageName)
                startActivity(passCodeValidation)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                finish()
            } else {
                // first() suspends until the flow emits one user detail, then stops collecting.
                val userDetail =  AuthLib.userRepository.getUserDetailFlow().first()
                if (userDetail.loginStatus) {
                    val homeIntent = Intent("com.bradavo.home.HOME_PAGE").setPackage(packageName)
                    startActivity(homeIntent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                } else {
                    val loginNavigation = Intent("com.bradavo.authui.LANDING_PAGE").setPackage(packageName)
                    startActivity(loginNavigation)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
                // Finishing here means Back from the next screen does not return to the splash.
                finish()
            }
        }
    }
}
