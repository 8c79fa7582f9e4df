/*
 * Hosts a Compose screen that shows the terms text held by TermsAndConditionViewModel. onCreate
 * styles the system bars, asks the view model to load its data, installs the Compose content, and
 * then passes the device flag from BaseActivity to the view model. TermsAndConditionPage reads the
 * view model's text and that flag each time it composes, and sends back clicks to the back
 * dispatcher.
 */
package com.bradavo.settingsui.activities

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.settingsui.R
import com.bradavo.settingsui.settings.SettingsTermsAndConditionsUi
import com.bradavo.settingsui.viewmodels.TermsAndConditionViewModel

/**
 * Shows the terms text from TermsAndConditionViewModel and tells that view model whether this is a
 * Bradavo device.
 */
class TermsAndConditionActivity :BaseActivity() {
    private var runtimeState: IRuntimeState? = null
    /**
     * Created lazily by viewModels(), so it is scoped to this activity and is kept across
     * configuration changes.
     */
    private val termsAndConditionViewModel: TermsAndConditionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val style = SystemBarStyle.dark(
            resources.getColor(R.color.black)
        )
        val style1 = SystemBarStyle.light(
            resources.getColor(R.color.white),
            resources.getColor(R.color.white)
        )
        // The first argument styles the status bar (white, light) and the second styles the
        // navigation bar (black, dark).
        enableEdgeToEdge(style1, style)

        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true // Light status bar

        // This runs before setContent, so loading starts before the first composition reads
        // termsText.
        termsAndConditionViewModel.loadData()

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics(
                        properties = {
                            testTagsAsResourceId = true
                        }
                    ),
                color = MaterialTheme.colorScheme.background
            ) {
                TermsAndConditionPage()
            }
        }

        // The cast throws ClassCastException if the app's Application class does not implement
        // IBradavoApplication.
        val application: IBradavoApplication = application as IBradavoApplication
        runtimeState = application.runtimeState
        termsAndConditionViewModel.setBradavoDevice(isBradavoDevice().value)
    }

    @Composable
    fun TermsAndConditionPage() {
        val text=termsAndConditionViewModel.termsText
        // parseColor throws IllegalArgumentException if primaryColor is not a colour string such
        // as "#RRGGBB".
        SettingsTermsAndConditionsUi(
            Color(android.graphics.Color.parseColor(primaryColor)),
            isBradavoDevice().value,
            text,
            onBackClick = { onBackPressedDispatcher.onBackPressed() },
        )
    }
}
