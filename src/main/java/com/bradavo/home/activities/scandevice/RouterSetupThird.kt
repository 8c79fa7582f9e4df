/*
 * Shows the third router-setup screen. In onCreate it reads the saved router model index from the
 * application's runtime state, picks that model's ethernet image, styles the system bars for
 * edge-to-edge, then sets Compose content. The composable reads the onboarding flow number to
 * choose the step label and passes the image and callbacks to RouterSetupThirdPageUi. Back goes
 * through the back dispatcher, and Next opens the fourth setup page.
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
import com.bradavo.home.activities.scandevice.model.RouterOnboardConfigModel
import com.bradavo.home.compose.RouterSetupThirdPageUi
import com.bradavo.home.utils.HomeUiUtils

class RouterSetupThird : BaseActivity() {


    /**
     * Assigned in onCreate before setContent; RouterSetupThirdPage reads it, so it must not be
     * composed earlier.
     */
    private lateinit var runtimeState: IRuntimeState

    private var routerModelIndex = -1
    /**
     * Both branches in onCreate overwrite this default before the UI is set.
     */
    private var routerModelImage = R.drawable.others_2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws ClassCastException if the application does not implement
        // IBradavoApplication.
        runtimeState = (application as IBradavoApplication).runtimeState

        routerModelIndex = runtimeState.getIntState("RUNTIME_STATE_ROUTER_MODEL")
        val routerModelsData: List<RouterOnboardConfigModel> = HomeUiUtils.getRouterModelsList(this)

        // Fall back to the last model's image when the stored index is out of range
        if (routerModelIndex >= 0 && routerModelIndex < (routerModelsData.size)){
            // With three models, index 2 picks the third model's image, while 3 or -1 takes the
            // else branch and uses the last one.
            routerModelImage = (routerModelsData[routerModelIndex]).ethernetImage
        }else{
            routerModelImage = (routerModelsData.last()).ethernetImage
        }

        val lightScrim = resources.getColor(R.color.black)
        val darkScrim = resources.getColor(R.color.black)

        val darkNavBar = SystemBarStyle.dark(darkScrim)
        // White is given for both light and dark scrims, so the status bar stays white whatever
        // the system theme.
        val lightStatusBar = SystemBarStyle.light(resources.getColor(R.color.white), resources.getColor(R.color.white))

        enableEdgeToEdge(lightStatusBar, darkNavBar)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        // Dark status-bar icons keep them visible against the white bar.
        windowInsetsController.isAppearanceLightStatusBars = true

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Lets UI automation find composables by their test tags as resource IDs.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                RouterSetupThirdPage()
            }
        }
    }

    @Composable
    fun RouterSetupThirdPage() {

        // parseColor throws IllegalArgumentException if the string is not a colour it recognises.
        val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
        // Flows 4 and 2 both show step 5 of 7, and any other value shows step 4 of 6.
        val stepText = if (runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW") == 4) {
            getString(R.string.step_5_of_7)
        }else if (runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW") == 2) {
                getString(R.string.step_5_of_7)
        }else {
            getString(R.string.step_4_of_6)
        }
        RouterSetupThirdPageUi(
            primaryColor,
            stepText,
            routerModelImage,
            onNavBack = {
                this.onBackPressedDispatcher.onBackPressed()
            },
            onNextClick = {
                startActivity(
                    Intent("com.bradavo.home.ROUTER_SETUP_FOURTH_PAGE")
                        .setPackage(this.packageName)
                )
            }
        )
    }
}
