/*
 * Hosts an edge-to-edge Compose screen for viewing and saving security intrusion settings, backed
 * by an activity-scoped view model. onCreate starts two collectors that turn the view model's load
 * and save responses into dialog flags and an error message, then requests the initial data. The
 * composable page reads those same holders to decide which of the success, error and progress
 * dialogs to draw over the settings UI. Collectors, initialAPI and the page all write the shared
 * holders, so their order in onCreate matters.
 */
package com.bradavo.securityui.activities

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.network.BaseResponse
import com.bradavo.securityui.R
import com.bradavo.securityui.compose.SecurityIntrusionSettingsUI
import com.bradavo.securityui.viewmodels.NetworkSecurityIntrusionViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class NetworkSecurityIntrusionActivity : BaseActivity() {

    /**
     * Scoped to this activity, so both collectors and the page work with the same instance.
     */
    private val networkSecurityIntrusionViewModel: NetworkSecurityIntrusionViewModel by viewModels()

    /**
     * These are vars, not vals, because the page swaps the error and progress flags for remembered
     * holders. The collectors read the field on every write, so they follow the swap.
     */
    private var showErrorDialog = mutableStateOf(false)
    private var showSuccessDialog = mutableStateOf(false)
    private var showProgressDialog = mutableStateOf(false)
    private var errorDescription = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both status bar scrims are white, so the bar stays white in dark theme too. The
        // navigation bar gets a black scrim with light icons.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white),
            ),
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black),
            )
        )
        // Forces dark status bar icons so they stay readable on the white bar whatever the system
        // theme.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier.fillMaxSize().semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                SecurityIntrusionSettingsPage()
            }
        }
        // Observe API result
        lifecycleScope.launch {
            // collect suspends while the flow runs, so each flow needs its own launch. This one
            // handles the settings load, where Success only hides the spinner.
            networkSecurityIntrusionViewModel.securityDetailsResult.collect { response ->
                when(response){
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                    }
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value  = errorHandling(response.errorType, response.errorDesc)
                    }
                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }
                    else -> {
                        // Any other response kind hides the error dialog and leaves the progress
                        // and success flags unchanged.
                        showErrorDialog.value = false
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Results of saving. Unlike the load, a Success here also raises the confirmation
            // dialog.
            networkSecurityIntrusionViewModel.setSecurityIntrusionResult.collect { response ->
                when(response){
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        showSuccessDialog.value = true
                    }
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value  = errorHandling(response.errorType, response.errorDesc)
                    }
                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }
                    else -> {
                        showErrorDialog.value = false
                    }
                }
            }
        }
        // Runs after the collectors have taken the flows' initial values and before the first
        // composition, so its offline error is written to the holders the page is seeded from.
        initialAPI()
    }

    private fun initialAPI() {
        // When offline, no request is sent and the page opens with the no-internet message instead
        // of a spinner.
        if (isInternetAvailable()) {
            networkSecurityIntrusionViewModel.getSecurityIntrusionListData()
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
    }

    private fun onBackClick() {
        // Goes through the dispatcher so registered back callbacks get the event first, with the
        // default behaviour as fallback.
        onBackPressedDispatcher.onBackPressed()
    }

    @Composable
    fun SecurityIntrusionSettingsPage() {

        // Composition replaces these holders with remembered ones seeded from the current value,
        // so any value set before it (such as the offline error from initialAPI) is kept.
        showErrorDialog = remember { mutableStateOf(showErrorDialog.value) }
        // Starts true so a spinner shows at once unless an error is already queued; the first
        // Success or Error from a collector clears it.
        showProgressDialog = remember { mutableStateOf(!showErrorDialog.value) }

        // parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException on
        // anything it cannot read, so getPrimaryColor must return such a string. Each save hands
        // the UI's value to the view model, and its answer comes back through the second
        // collector.
        SecurityIntrusionSettingsUI(
            primaryColor = Color(parseColor(getPrimaryColor())),
            intrusionList = networkSecurityIntrusionViewModel.getSecurityIntrusionSettingsList(),
            onBackClick = {
                onBackClick()
            },
            onInfoClick = {
                trackEventInPendo(this@NetworkSecurityIntrusionActivity.getString(R.string.tooltip), getString(R.string.security_intrusion_info_clicked))
            },
            onSaveClick = {
                networkSecurityIntrusionViewModel.setSecurityIntrusionSettings(it)
            }
        )

        // Both buttons only clear the flag. The title falls back to the app_name resource when
        // getAppName returns an empty string.
        if (showSuccessDialog.value) {
            GenericDialog(
                title = getAppName().ifEmpty { stringResource(R.string.app_name) },
                message = stringResource(R.string.updated_successfully),
                positiveButtonText = stringResource(R.string.ok),
                negativeButtonText = null,
                primaryColor = Color(parseColor(getPrimaryColor())),
                onPositiveClick = {
                    showSuccessDialog.value = false
                },
                onNegativeClick = {
                    showSuccessDialog.value = false
                }
            )
        }

        // Shows the latest message written by either collector or by initialAPI.
        if (showErrorDialog.value) {
            GenericDialog(
                title = getAppName().ifEmpty { stringResource(R.string.app_name) },
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                negativeButtonText = null,
                primaryColor = Color(parseColor(getPrimaryColor())),
                onPositiveClick = {
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    showErrorDialog.value = false
                }
            )
        }
        // The spinner appears when the flag is set or, failing that, when any entry of the view
        // model's combined loading state is true. For example, with the flag false and entries
        // false and true, the filter keeps one entry and the spinner shows; with all entries false
        // it stays hidden.
        if (!showProgressDialog.value) {
            val combinedApiLoadingState = networkSecurityIntrusionViewModel.getCombinedApiLoadingState()

            val filteredApiLoadingState = combinedApiLoadingState.filter { it.value }

            if (filteredApiLoadingState.isNotEmpty()) {
                ProgressDialog(primaryColor = Color(parseColor(getPrimaryColor())), null)
            }

        } else {
            ProgressDialog(primaryColor = Color(parseColor(getPrimaryColor())), null)
        }
    }
}
