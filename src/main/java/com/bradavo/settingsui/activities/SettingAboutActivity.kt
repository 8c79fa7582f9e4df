/*
 * Shows the settings About screen as an edge-to-edge Compose page, with its text from
 * AboutViewModel and its version strings from the application's configuration. onCreate styles the
 * system bars, asks the view model to load data, sets the Compose content, then passes the device
 * flag to the view model and decides in a coroutine whether the version is shown. AboutPage fills
 * the version and timestamp states in a launched effect and hands everything to SettingsAboutUI.
 * appVersionVisible is a plain field, not Compose state, so changing it does not by itself trigger
 * a recomposition.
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.settingsui.R
import com.bradavo.settingsui.settings.SettingsAboutUI
import com.bradavo.settingsui.viewmodels.AboutViewModel
import kotlinx.coroutines.launch

class SettingAboutActivity : BaseActivity() {
    /**
     * Starts false, so the version stays hidden until the coroutine in onCreate sets it.
     */
    private var appVersionVisible: Boolean = false
    private lateinit var runtimeState: IRuntimeState
    private val aboutViewModel: AboutViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dark style keeps the black scrim and light icons, so the navigation bar looks the
        // same in both themes.
        val darkScrim = resources.getColor(R.color.black)

        // The same white is passed for both the light and dark scrim, so the status bar stays
        // white whichever theme is active.
        val statusBarStyle = SystemBarStyle.light(resources.getColor(R.color.white), resources.getColor(R.color.white))

        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(darkScrim),
            statusBarStyle = statusBarStyle
        )
        // The controller makes the status bar icons dark so they stay readable on the white scrim
        // set above.
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        // Set the status bar appearance.
        windowInsetsController.isAppearanceLightStatusBars = true
        aboutViewModel.loadData()
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                AboutPage()
            }

        }
        runtimeState = (application as IBradavoApplication).runtimeState
        aboutViewModel.setBradavoDevice(
            isBradavoDevice().value)

        // MODE "Prod" shows the version. An empty MODE falls back to the configured default
        // environment, which shows the version only when that is "Prod". Any other mode, such as
        // "Dev", hides it.
        lifecycleScope.launch {
            if ((application as IBradavoApplication).persistentData.getStringPersist("MODE") == "Prod") {
                appVersionVisible = true
            } else {
                appVersionVisible =
                    if ((application as IBradavoApplication).persistentData.getStringPersist("MODE") == "") {

                        (application as IBradavoApplication).configuration.getStringConfig("key.app.default.env") == "Prod"
                    } else {
                        false
                    }

            }
        }

    }

    @Composable
    fun AboutPage() {
        val coroutineScope = rememberCoroutineScope()
        val appVersion = remember { mutableStateOf<String?>(null) }
        val releaseDate = remember { mutableStateOf<String?>(null) }
        // Keyed on Unit, so it runs once when AboutPage enters composition. Until it finishes, the
        // string templates below turn the null states into the text "null".
        LaunchedEffect(key1 = Unit) {
            coroutineScope.launch {
                // The version name is cut to its leading numeric part, so "4.12.3-beta" shows as
                // "4.12.3"; a name without one is shown as it is.
                appVersion.value = (application as IBradavoApplication).configuration.getStringConfig(
                    "key.app.version.name").let { Regex("^\\d+(\\.\\d+)*").find(it)?.value ?: it }
                // The label is a fixed prefix, two spaces, then the configured timestamp.
                releaseDate.value = "Bradavo-V4  ${(application as IBradavoApplication).configuration.getStringConfig(
                    "key.app.timestamp")}"

            }
        }
        // getPrimaryColor() must return a string that android.graphics.Color.parseColor accepts,
        // such as "#RRGGBB", or parseColor throws IllegalArgumentException.
        SettingsAboutUI(
            primaColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
            isBradavoDevice = isBradavoDevice().value,
            aboutText = aboutViewModel.termsText,
            appVersion = "${appVersion.value}",
            AppDetails = "${releaseDate.value}",
            testId = stringResource(id = R.string.about_version_txt),
            testIdDate = stringResource(id = R.string.about_vsn_label),
            isAppVersionShow = appVersionVisible,
            onBackClick = { onBackPressedDispatcher.onBackPressed() }
        )
    }
}
