/*
 * Hosts a Compose screen whose link opens an external app by its package id or, if that fails, its
 * store listing. onCreate applies the same edge-to-edge bar styling as TermsAndConditionActivity
 * and then sets the content to TryWithAlexaPage. That page gives TryWithAlexaUI two callbacks: the
 * link callback runs openAlexaApp, and the back callback goes to the back dispatcher. openAlexaApp
 * tries the installed app first, then a market: URI for a store app, and then the https store
 * page.
 */
package com.bradavo.settingsui.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.settingsui.R
import com.bradavo.settingsui.settings.TryWithAlexaUI

class TryWithAlexaActivity :BaseActivity() {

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
        // Forces dark status-bar icons so they stay visible on the white bar.
        windowInsetsController.isAppearanceLightStatusBars = true // Light status bar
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
                TryWithAlexaPage()
            }
        }
    }

    @Composable
    fun TryWithAlexaPage() {
        TryWithAlexaUI(
            onLinkClick = { openAlexaApp() },
            onBackClick = { onBackPressedDispatcher.onBackPressed() }
        )
    }

    /**
     * Tries up to three targets in order: the installed app's launch intent, a market: store link,
     * and the https store page. getLaunchIntentForPackage returns null when the package is not
     * installed or has no launcher activity, and that null selects the store branch.
     */
    private fun openAlexaApp() {
        val packageManager = packageManager
        val intent = packageManager.getLaunchIntentForPackage("com.amazon.dee.app")
        if (intent != null) {
            try {
                // NEW_TASK starts the other app in its own task rather than on top of this
                // activity's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.amazon.dee.app")
                    )
                )
            }
        } else {
            // A market: URI needs a store app to handle it; if none is installed, startActivity
            // throws ActivityNotFoundException.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.amazon.dee.app")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                // Uses the https form, which a browser can open when no app handles market: links.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.amazon.dee.app")
                    )
                )
            }
        }
    }
}
