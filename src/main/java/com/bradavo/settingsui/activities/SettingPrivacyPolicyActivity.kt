/*
 * Shows a privacy policy screen in Jetpack Compose with edge-to-edge system bars styled in fixed
 * black and white. onCreate sets up the bars, then hands content to PrivacyPolicyPage, which picks
 * the default policy text by language and passes it to SettingPrivacyPolicyUI.
 */
package com.bradavo.settingsui.activities

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.settingsui.R
import com.bradavo.settingsui.settings.SettingPrivacyPolicyUI
import com.bradavo.storage.LocaleHelper

class SettingPrivacyPolicyActivity : BaseActivity() {

    private lateinit var runtimeState: IRuntimeState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lightStyle = SystemBarStyle.dark(
            resources.getColor(R.color.black)
        )
        val darkStyle = SystemBarStyle.light(
            resources.getColor(R.color.white), resources.getColor(R.color.white)
        )

        // Status bar gets the white scrim with dark icons and the navigation bar the black one with
        // light icons.
        enableEdgeToEdge(statusBarStyle = darkStyle, navigationBarStyle = lightStyle)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // Asks the window for dark status bar icons directly, in addition to the style passed to
        // enableEdgeToEdge.
        controller.isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                PrivacyPolicyPage()
            }
        }

        // The cast throws ClassCastException if the application does not implement
        // IBradavoApplication.
        runtimeState = (application as IBradavoApplication).getRuntimeState()
    }

    @Composable
    fun PrivacyPolicyPage() {
        val isBradavo = isBradavoDevice().value
        // French locale gets its own default privacy text
        val defaultPrivacy = if (LocaleHelper.getLanguage(this).equals("fr", ignoreCase = true)) {
            // The whole language code must match, ignoring case, so "FR" picks the French text but
            // "fr-CA" falls back to the default.
            stringResource(R.string.default_privacy_fr)
        } else {
            stringResource(R.string.default_privacy)
        }
        // Back presses go through onBackPressedDispatcher, so registered callbacks run before the
        // activity finishes.
        SettingPrivacyPolicyUI(
            isBradavo, defaultPrivacy, stringResource(R.string.pp_web_view)
        ) { -> onBackPressedDispatcher.onBackPressed() }
    }
}
