/*
 * Shows the first router-setup onboarding screen as a full-screen Compose UI with a white status
 * bar and a black navigation bar. Both forward actions write an onboarding flow number and a step
 * label into the shared runtime state, then start the scan-device activity through an intent
 * action limited to this package. The "Let's begin" button writes fixed values, while the popup
 * passes its own values to its submit callback.
 */
package com.bradavo.home.activities.scandevice

import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.R
import com.bradavo.home.compose.SetupRouterPopupWindow
import com.bradavo.home.compose.SetupRouterStepUI

class SetupRouterStep1 : BaseActivity() {

    private lateinit var runtimeState: IRuntimeState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is assigned before setContent, so the click callbacks in SetupRouter find it
        // initialized. An application that does not implement IBradavoApplication throws
        // ClassCastException here.
        runtimeState = (application as IBradavoApplication).runtimeState

        val statusBarStyle = SystemBarStyle.light(
            resources.getColor(R.color.white),
            resources.getColor(R.color.white)
        )

        val navigationBarStyle = SystemBarStyle.dark(
            resources.getColor(R.color.black)
        )

        enableEdgeToEdge(
            statusBarStyle,
            navigationBarStyle
        )

        // Keep status bar icons dark regardless of the system theme
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ){
                SetupRouter()
            }
        }
    }

    @Composable
    fun SetupRouter() {
        BackHandler(
            enabled = false,
            onBack = {
                goToDashBoard()
            }
        )

        // Remembered across recompositions, this flag alone decides whether the popup is composed
        // further down.
        val openDialog = remember {
            mutableStateOf(false)
        }

        // parseColor throws IllegalArgumentException if getPrimaryColor returns text it cannot
        // parse.
        val colorSelected = Color(android.graphics.Color.parseColor(getPrimaryColor()))

        // An empty app name keeps the resource text unchanged. Otherwise each literal "CommandIQ"
        // in it is swapped for the app name. If the resource lacks that exact text, the title
        // stays as written.
        val title = if (getAppName().isEmpty()) {
            getString(R.string.welcome_to_commandIQ)
        } else {
            getString(R.string.welcome_to_commandIQ).replace("CommandIQ", getAppName())
        }

        // "Let's begin" stores flow 3 and the step_1_of_2 label before starting the scan activity,
        // so that screen can read both on arrival.
        SetupRouterStepUI(
            colorSelected = colorSelected,
            title = title,
            onHaveLabelClicked = {
                openDialog.value = true

            },
            onLetsBeginClicked = {
                runtimeState.putIntState(
                    "RUNTIME_STATE_ONBOARD_FLOW",
                    3
                )
                val prevStep = getString(R.string.step_1_of_2)
                runtimeState.putStringState(
                    "RUNTIME_STATE_SELECTED_STEP",
                    prevStep
                )
                startActivity(Intent("com.bradavo.home.SCAN_DEVICE").setPackage(packageName))
            },
            onBack = {
                onBackPressedDispatcher.onBackPressed()
            },
        )

        // Dismissing only clears the flag. Submitting stores the popup's flow value and step text,
        // closes the popup, then starts the same scan activity.
        if (openDialog.value) {
            val colorSelected =
                Color(android.graphics.Color.parseColor(getPrimaryColor()))
            SetupRouterPopupWindow(
                primaryColor = colorSelected,
                onDismiss = {
                    openDialog.value = false
                },
                submitOnClick = { value, nextSteps ->
                    runtimeState.putIntState("RUNTIME_STATE_ONBOARD_FLOW", value)
                    runtimeState.putStringState("RUNTIME_STATE_SELECTED_STEP", nextSteps)
                    openDialog.value = false
                    startActivity(Intent("com.bradavo.home.SCAN_DEVICE").setPackage(packageName))
                })
        }
    }

    private fun goToDashBoard() {
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing home activity in the task finish the
        // activities above it, rather than stacking a new copy.
        val homeIntent = Intent("com.bradavo.home.HOME_PAGE")
        homeIntent.setPackage(packageName)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(homeIntent)
    }
}
