/*
 * Shows one router setup step as a Compose screen. onCreate styles the system bars for
 * edge-to-edge drawing, then sets a full-size Surface that hosts RouterSetupReplacePage. That
 * composable passes the theme's primary color and two callbacks to RouterSetupReplaceStepUi: back
 * goes through the back dispatcher, and next starts whatever activity answers the
 * ROUTER_SETUP_SECOND_PAGE action inside this app's package.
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
import com.bradavo.home.R
import com.bradavo.home.compose.RouterSetupReplaceStepUi

class RouterSetupReplaceStep : BaseActivity() {

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val darkNavBar = androidx.activity.SystemBarStyle.dark(
            resources.getColor(R.color.black),
        )

        val lightStatusBar = androidx.activity.SystemBarStyle.light(
            resources.getColor(R.color.white),
            resources.getColor(R.color.white),
        )

        // The status bar is styled from white with SystemBarStyle.light and the navigation bar
        // from black with SystemBarStyle.dark.
        enableEdgeToEdge(statusBarStyle = lightStatusBar, navigationBarStyle = darkNavBar)

        val windowInsetsController =
            androidx.core.view.WindowInsetsControllerCompat(window, window.decorView)
        // Setting this to true gives the status bar dark icons, so they stay visible against the
        // white bar colour chosen above.
        windowInsetsController.isAppearanceLightStatusBars = true

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { this.testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                RouterSetupReplacePage()
            }
        }
    }

    @Composable
    fun RouterSetupReplacePage() {
        // parseColor throws IllegalArgumentException unless getPrimaryColor returns a colour
        // string it accepts, such as "#RRGGBB".
        val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))

        RouterSetupReplaceStepUi(
            primaryColor = primaryColor,
            onBackClicked = { onBackPressedDispatcher.onBackPressed() },
            onNextClicked = {
                startActivity(Intent("com.bradavo.home.ROUTER_SETUP_SECOND_PAGE").setPackage(packageName))
            }
        )
    }
}
