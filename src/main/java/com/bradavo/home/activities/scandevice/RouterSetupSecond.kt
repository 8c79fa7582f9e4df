/*
 * Shows the next router setup step, with a picture that depends on the router model picked
 * earlier. onCreate reads the model index from the shared runtime state and picks that model's
 * plug-in image from HomeUiUtils' list. It then styles the system bars and sets the Compose
 * content. RouterSetupSecondPage reads the onboarding flow value from the same runtime state to
 * choose the step label, then hands the color, label, image and callbacks to
 * RouterSetupSecondPageUi. Next starts the ROUTER_SETUP_THIRD_PAGE action within this package.
 */
package com.bradavo.home.activities.scandevice

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.R
import com.bradavo.home.compose.RouterSetupSecondPageUi
import com.bradavo.home.utils.HomeUiUtils

class RouterSetupSecond : BaseActivity() {
    /**
     * Assigned first thing in onCreate. The composable reads it too, so any access before onCreate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var runtimeState: IRuntimeState

    private var routerModelIndex: Int = -1

    /**
     * Default drawable that onCreate always replaces before the content is composed.
     */
    private var routerModelImage = R.drawable.others_2

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application must implement IBradavoApplication, or this cast throws
        // ClassCastException.
        runtimeState = (application as IBradavoApplication).getRuntimeState()
        routerModelIndex = runtimeState.getIntState("RUNTIME_STATE_ROUTER_MODEL")

        val allRouterModels = HomeUiUtils.getRouterModelsList(this)
        // Unknown model index falls back to the last entry of the list
        routerModelImage =
            if (routerModelIndex < 0 || routerModelIndex >= allRouterModels.size) {
                // Out-of-range example: with five models, index 5 or -1 both land here and show
                // the fifth model's image. If the list were empty, last() would throw
                // NoSuchElementException.
                allRouterModels.last().plugInImage
            } else {
                // In range: index 0 shows the first model's plug-in image.
                allRouterModels[routerModelIndex].plugInImage
            }

        val darkNavBar = androidx.activity.SystemBarStyle.dark(
            resources.getColor(R.color.black),
        )

        val lightStatusBar = androidx.activity.SystemBarStyle.light(
            resources.getColor(R.color.white),
            resources.getColor(R.color.white),
        )

        enableEdgeToEdge(statusBarStyle = lightStatusBar, navigationBarStyle = darkNavBar)

        val windowInsetsController =
            androidx.core.view.WindowInsetsControllerCompat(window, window.decorView)
        // Dark status bar icons keep them readable on the white status bar.
        windowInsetsController.isAppearanceLightStatusBars = true


        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { this.testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                RouterSetupSecondPage()
            }
        }
    }

    @Composable
    fun RouterSetupSecondPage() {
        val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
        // Flow values 4 and 2 both pick the step_4_of_7 label. Any other value picks step_3_of_6.
        // The state is read again on each recomposition.
        val textSliderStep = when {
            runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW") == 4 -> getString(R.string.step_4_of_7)
            runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW") == 2 -> getString(R.string.step_4_of_7)
            else -> getString(R.string.step_3_of_6)

        }
        RouterSetupSecondPageUi(
            primaryColor = primaryColor,
            textSliderStep = textSliderStep,
            routerModelImage = routerModelImage,
            onBackClicked = { onBackPressedDispatcher.onBackPressed() },
            onNextClicked = {
                startActivity(Intent("com.bradavo.home.ROUTER_SETUP_THIRD_PAGE").setPackage(packageName))
            }
        )
    }
}
