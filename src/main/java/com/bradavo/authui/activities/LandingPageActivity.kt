/*
 * Shows the swipeable landing screen, asks for notification permission, and opens the login screen
 * when the user continues. onCreate draws edge-to-edge and renders SplashAuthUi with the pages and
 * current index from LandingPageViewModel, plus the app name, icon and colour supplied by
 * BaseActivity. Swipes write the new index back to the view model, whose state flows then
 * recompose the screen. onStart reloads the pages each time the activity becomes visible. The
 * trailing lambda passed to SplashAuthUi fetches the Firebase token and then starts the login
 * activity.
 */
package com.bradavo.authui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.authui.compose.SplashAuthUi
import com.bradavo.authui.viemodels.LandingPageViewModel
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.baseui.helpers.FirebaseHelper
import com.bradavo.calixapp.IBradavoApplication
import kotlinx.coroutines.launch

class LandingPageActivity : BaseActivity() {

    private val landingPageViewModel: LandingPageViewModel by viewModels()

    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires; both outcomes only log the result under the tag "PUSH".
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // PERMISSION GRANTED
            (application as IBradavoApplication).logger.logD("PUSH", "$isGranted")
        } else {
            // PERMISSION NOT GRANTED
            (application as IBradavoApplication).logger.logD("PUSH", "$isGranted")
        }
    }

    /**
     * Asks only on API 33 (TIRAMISU) and above, where POST_NOTIFICATIONS is a runtime permission,
     * and only while it is still denied; both rationale branches launch the same request.
     */
    private fun checkPushPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }


    override fun onStart() {
        // Runs on every start, so pages are reloaded after returning from another screen, not just
        // on first creation.
        landingPageViewModel.updatePages(this)
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        // False gives light status bar icons, suited to the dark background drawn behind the bar
        // after enableEdgeToEdge.
        windowInsetsController.isAppearanceLightStatusBars = false
        setContent {
            // A surface container using the 'background' color from the theme
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                // collectAsState subscribes to the flows, so any new pages list or index triggers
                // recomposition.
                val pages = landingPageViewModel.pages.collectAsState().value
                val currentPage = landingPageViewModel.currentPage.collectAsState().value
                SplashAuthUi(
                    appName = appName,
                    whiteLogo = appIcon,
                    primaryColor = Color(android.graphics.Color.parseColor(primaryColor)),
                    pages = pages,
                    currentPage = currentPage,
                    packageName = packageName,
                    onPageSwiped = landingPageViewModel::setCurrentPage
                ) {
                    // Tied to the activity lifecycle, so if the activity is destroyed before
                    // getToken returns, the login screen is never opened.
                    lifecycleScope.launch {
                        FirebaseHelper.getToken(application)
                        val loginPage = Intent("com.bradavo.authui.LOGIN")
                        // Limits the implicit LOGIN action to this app's own activities.
                        loginPage.setPackage(packageName)
                        startActivity(loginPage)
                    }
                }
            }
        }
        // Runs on every onCreate, including recreation after a configuration change.
        checkPushPermission()
    }
}
