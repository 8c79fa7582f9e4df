/*
 * Shows the first router setup step of onboarding as a full-screen Compose page and sends the user
 * to the next setup screen. onCreate takes the runtime state from the application, styles the
 * system bars, and then hosts the composable. The composable reads the integer onboarding flow
 * once for the step label and again on Next, so both checks must use the same flow values.
 * runtimeState has to be assigned before setContent because the composable reads it.
 */
package com.bradavo.home.activities.scandevice

import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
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
import com.bradavo.home.R
import com.bradavo.home.compose.RouterSetupFirstPageUi

class RouterSetupFirst : BaseActivity() {

    /**
     * Assigned at the start of onCreate; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var runtimeState: IRuntimeState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runtimeState = (application as IBradavoApplication).runtimeState
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(resources.getColor(R.color.white), resources.getColor(R.color.white)),
            navigationBarStyle = SystemBarStyle.dark(resources.getColor(R.color.black))
        )
        // Requests dark status bar icons so they stay readable on the white status bar set just
        // above.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        setContent {

            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                RouterSetupFirstPage()
            }

        }
    }

    @Composable
    fun RouterSetupFirstPage() {

        // parseColor throws IllegalArgumentException if the primary color string is not a color it
        // understands.
        val multiColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
        // Onboarding flows 4 and 2 go through the router replace page and have seven steps
        val stepLabel = if (runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW") == 4 || runtimeState.getIntState(
                "RUNTIME_STATE_ONBOARD_FLOW"
            ) == 2
        ) {
            getString(R.string.step_2_of_7)
        } else {
            getString(R.string.step_2_of_6)
        }

        RouterSetupFirstPageUi(
            color = multiColor,
            step = stepLabel,
            onBackClick = { onBackPressedDispatcher.onBackPressed() },
            onNextClick = {
                if ((runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW") == 4) || (runtimeState.getIntState(
                        "RUNTIME_STATE_ONBOARD_FLOW"
                    ) == 2)
                ) {
                    // The intent is limited to this app's package, so only its own activities can
                    // answer the action.
                    startActivity(
                        Intent("com.bradavo.home.ROUTER_SETUP_REPLACE_PAGE").setPackage(
                            packageName
                        )
                    )
                } else {
                    // Every other flow value lands here. This activity is not finished, so Back
                    // returns to it.
                    startActivity(
                        Intent("com.bradavo.home.ROUTER_SETUP_SECOND_PAGE").setPackage(
                            packageName
                        )
                    )
                }
            }
        )
    }


}
