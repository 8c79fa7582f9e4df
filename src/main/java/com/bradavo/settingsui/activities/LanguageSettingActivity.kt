/*
 * Shows a Compose screen where the user picks a language, starting from a value read from the
 * application's persistent data, and asks LanguageSettingViewModel to apply it. The activity's
 * mutable state fields are written by the composable's callbacks and by a coroutine in onCreate
 * that collects setLocaleResult, and composition reads them to choose which dialogs to draw.
 * Loading shows the progress dialog. Success replaces it with a popup leading to the home page,
 * and Error replaces it with an error dialog whose text comes from errorHandling.
 */
package com.bradavo.settingsui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color.parseColor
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
import androidx.compose.ui.ExperimentalComposeUiApi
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
import com.bradavo.network.BaseResponse
import com.bradavo.settingsui.R
import com.bradavo.settingsui.settings.LanguageSettingUi
import com.bradavo.settingsui.viewmodels.LanguageSettingViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class LanguageSettingActivity : BaseActivity() {
    private val languageSettingViewModel: LanguageSettingViewModel by viewModels()
    /**
     * These are vars because LanguageSettingsPage assigns new remembered state objects to
     * showErrorDialog and showProgressDialog. The collector reads each field at every emission, so
     * it writes to whichever object the field holds at that moment.
     */
    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    var showPopupDialog = mutableStateOf(false)
    var errorDescription = mutableStateOf("")
    private var runtimeState: IRuntimeState? = null

    @SuppressLint("CoroutineCreationDuringComposition")
    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            ),
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )
        // Light status bars make the status bar icons dark, so they stay visible over the white
        // status bar color passed to enableEdgeToEdge above.
        val isLight = true
        val insetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = isLight
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Lets UI tests find composables by their test tags as if they were view
                        // resource ids.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                LanguageSettingsPage()
            }
        }
        // Runs in lifecycleScope, so it keeps listening for the activity's lifetime and is
        // cancelled when the activity is destroyed.
        lifecycleScope.launch {
            languageSettingViewModel.setLocaleResult.collect { result ->
                when (result) {
                    is BaseResponse.Success -> {
                        // Success hides the progress dialog before showing the success popup.
                        showProgressDialog.value = false
                        pendoEndSession()
                        showPopupDialog.value = true
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(result.errorType, result.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }
                    else -> {
                        // Any other response type clears both the progress and error flags and
                        // leaves the success popup flag unchanged.
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }

                }
            }
        }
        // Cast assumes the application class implements IBradavoApplication and throws
        // ClassCastException otherwise.
        runtimeState = (application as IBradavoApplication).runtimeState
    }

    /**
     * The settings UI is drawn only once the stored language value is non-null. The dialogs below
     * depend only on their own flags, so they can appear while that value is still null.
     */
    @Composable
    fun LanguageSettingsPage() {
        showErrorDialog = remember { mutableStateOf(false) }
        showProgressDialog = remember { mutableStateOf(false) }
        val iqData = remember { mutableStateOf<String?>(null) }
        val scope = rememberCoroutineScope()
        // Keyed on Unit, this effect runs once when the page enters composition. If
        // getStringPersist yields null, iqData stays null and the settings UI is never drawn.
        LaunchedEffect(Unit) {
            scope.launch {
                val persistentData = (application as IBradavoApplication).persistentData
                iqData.value = persistentData.getStringPersist("LANGUAGE_COMMAND_IQ")
            }
        }
        iqData.value?.let { iqValue ->
            val selectedLanguage = remember { mutableStateOf(iqValue) }
            LanguageSettingUi(
                iqValue,
                Color(parseColor(getPrimaryColor())),
                { finish() },
                {
                    if (isInternetAvailable()) {
                        languageSettingViewModel.setLocale(selectedLanguage.value)
                        // The progress flag is set right after the request starts, without waiting
                        // for a Loading emission.
                        showProgressDialog.value = true
                    } else {
                        // With no connection, no request is made and the error dialog shows the
                        // no_internet string.
                        showErrorDialog.value = true
                        errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
                    }
                },
                selectedLanguage.value,
                onOptionSelected = { language ->
                    selectedLanguage.value = language
                }
            )
        }
        if (showPopupDialog.value) {
            val appName = getAppName()
            // The negative action clears showPopupDialog; the positive action opens the home page.
            GenericDialog(
                title = appName.ifEmpty { stringResource(R.string.app_name) },
                message = stringResource(R.string.lan_updated_successfully),
                positiveButtonText = stringResource(R.string.ok),
                color = Color(parseColor(getPrimaryColor())),
                onPositiveButtonClick = {
                    startActivity(Intent("com.bradavo.home.HOME_PAGE").setPackage(this.packageName))
                },
                onNegativeButtonClick = { showPopupDialog.value = false }
            )
        }
        // Both buttons only clear the flag, so closing the error dialog returns the user to the
        // same selection.
        if (showErrorDialog.value) {
            val appName = getAppName()
            GenericDialog(
                title = appName.ifEmpty { stringResource(R.string.app_name) },
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                color = Color(parseColor(getPrimaryColor())),
                onPositiveButtonClick = { showErrorDialog.value = false },
                onNegativeButtonClick = { showErrorDialog.value = false }
            )
        }
        // No dismiss callback is passed, so this dialog stays until a collected response clears
        // showProgressDialog.
        if (showProgressDialog.value) {
            ProgressDialog(
                color = Color(parseColor(getPrimaryColor()))
            )
        }
    }
}
