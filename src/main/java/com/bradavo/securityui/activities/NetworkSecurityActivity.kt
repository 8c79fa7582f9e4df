/*
 * Shows a network security screen built in Compose and keeps it filled from the view model's
 * security data stream. onCreate sets up the window, the composable page and one collector that
 * turns each response into updates of the shared mutable states (model, spinner flag, error flag
 * and message), which the page reads to recompose. onStart reads the custom name and, through
 * initialAPI, resets the graph choices and asks the view model for alerts. User picks on the page
 * call the view model again with the current graph type and period, and the same collector handles
 * the results.
 */
package com.bradavo.securityui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.network.BaseResponse
import com.bradavo.securityui.R
import com.bradavo.securityui.compose.NetworkSecurityUI
import com.bradavo.securityui.uimodels.NetworkSecurityUiModel
import com.bradavo.securityui.viewmodels.NetworkSecurityViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class NetworkSecurityActivity : BaseActivity() {
    private val networkSecurityViewModel: NetworkSecurityViewModel by viewModels()
    internal var networkSecurityUiModel = mutableStateOf(NetworkSecurityUiModel())
    internal var showErrorDialog = mutableStateOf(false)
    internal var showProgressDialog = mutableStateOf(false)
    internal var errorDescription = mutableStateOf("")
    /**
     * Period values sent to the API, picked by lastSelectedIndex: index 0 gives "7days" and 1
     * gives "4weeks"; any other index from the filter callback would throw when the list is read.
     */
    private val graphFilterList = listOf("7days", "4weeks")
    /**
     * The starting values here and in lastSelectedDropDown are replaced in initialAPI by string
     * resources before the first request.
     */
    private var graphType = mutableStateOf("AV")
    private var lastSelectedIndex = mutableIntStateOf(0)
    private var lastSelectedDropDown = mutableStateOf("Viruses")
    /**
     * Plain field, not a state holder: it is refreshed in onStart and reaches the page only when
     * the page recomposes for another reason.
     */
    private var customCIESName = ""
    private lateinit var runtimeState: IRuntimeState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set here because onStart, which always follows onCreate, reads it.
        runtimeState = (application as IBradavoApplication).runtimeState
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            ), navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )
        // Dark status bar icons, so they stay visible over the white status bar set above.
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                HomeWifiProtectIQPage()
            }
        }
        // Runs for the activity's lifetime in lifecycleScope, so responses from every later
        // loadAlertsList call, including those from page callbacks, pass through here.
        lifecycleScope.launch {
            networkSecurityViewModel.securityDataResult.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    // Builds a new model from the current one with response.data as the copy's
                    // first argument; assigning a new value rather than mutating is what makes the
                    // page recompose.
                    networkSecurityUiModel.value =
                        networkSecurityUiModel.value.copy(response.data)
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    // errorHandling comes from BaseActivity and turns the error type and
                    // description into the text the dialog shows.
                    errorDescription.value = errorHandling(
                        errorType = response.errorType,
                        errorDesc = response.errorDesc
                    )
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    // Any response that is not Success, Error or Loading only hides the error
                    // dialog and leaves the spinner flag as it was.
                    showErrorDialog.value = false
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity becomes visible again, for example on return from a screen
        // opened by the page, so the name is re-read and the graph is reset and reloaded.
        customCIESName = runtimeState.getStringState("CIES_CUSTOM_NAME")
        initialAPI()

    }

    private fun initialAPI() {
        // Resets to the first period and the Viruses/AV type, so earlier picks are not kept across
        // onStart.
        lastSelectedIndex.intValue = 0
        lastSelectedDropDown.value = getString(com.bradavo.uitoolkit.R.string.viruses)
        graphType.value = getString(com.bradavo.uitoolkit.R.string.security_filter_av)
        // Without a connection no request is made and the error dialog shows the no-internet text
        // instead; the spinner flag is not touched here.
        if (isInternetAvailable()) {
            networkSecurityViewModel.loadAlertsList(
                graphType.value,
                graphFilterList[lastSelectedIndex.intValue]
            )
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }


    }

    /**
     * Maps a dropdown label back to its API filter value by comparing against the localized label
     * strings; for example the threats label yields the security_filter_wg value, and an unknown
     * label falls back to the AV value.
     */
    private fun getGraphTypeApiValue(type: String): String {
        return when (type) {
            getString(com.bradavo.uitoolkit.R.string.viruses) -> getString(com.bradavo.uitoolkit.R.string.security_filter_av)
            getString(com.bradavo.uitoolkit.R.string.intrusions2) -> getString(com.bradavo.uitoolkit.R.string.security_filter_ips)
            getString(com.bradavo.uitoolkit.R.string.threats) -> getString(com.bradavo.uitoolkit.R.string.security_filter_wg)
            else -> getString(com.bradavo.uitoolkit.R.string.security_filter_av)
        }
    }

    @Composable
    fun HomeWifiProtectIQPage() {
        // The error holder keeps the activity field, and the progress holder starts true unless an
        // error is already showing, so a spinner shows until the first response arrives.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { mutableStateOf(!showErrorDialog.value) }
        // The filter callback keeps the graph type and changes only the period index, the dropdown
        // callback keeps the period and changes the type, and both then reload; the remaining
        // callbacks open other screens by implicit intent limited to this app's package.
        NetworkSecurityUI(
            primaryColor = Color(getPrimaryColor().toColorInt()),
            threatUsage = networkSecurityUiModel.value.threatUsage,
            selectedItem = lastSelectedIndex.intValue,
            selectedDropDownString = lastSelectedDropDown.value,
            securitySummaryData = networkSecurityUiModel.value.securitySummaryData,
            customCiesName = customCIESName,
            onFilterItemClick = { selectedFilterItem ->
                lastSelectedIndex.intValue = selectedFilterItem
                networkSecurityViewModel.loadAlertsList(
                    graphType.value,
                    graphFilterList[lastSelectedIndex.intValue]
                )
            },
            onSelectedDropDown = { selectedType ->
                lastSelectedDropDown.value = selectedType
                graphType.value = getGraphTypeApiValue(selectedType)
                networkSecurityViewModel.loadAlertsList(
                    graphType.value,
                    graphFilterList[lastSelectedIndex.intValue]
                )
            },
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            },
            onTrustedDeviceClick = {
                startActivity(
                    Intent(
                        "com.bradavo.securityui.NETWORK_SECURITY_TRUSTED_LIST"
                    ).setPackage(packageName)
                )
            },
            onMoreDetailsClick = {
                startActivity(
                    Intent(
                        "com.bradavo.securityui.NETWORK_SECURITY_DETAILS_DETAILS"
                    ).setPackage(packageName)
                )
            },
            onSecuritySettingsClick = {
                startActivity(Intent("com.bradavo.securityui.SECURITY_INTRUSION_SETTINGS").setPackage(packageName))
            },
            onSkipDeviceClick = {
                startActivity(Intent("com.bradavo.securityui.SECURITY_SKIP_DEVICES_ACTIVITY").setPackage(packageName))
            }

        )

        // The title uses getAppName when it is not empty, else the app_name resource; both buttons
        // only hide the dialog.
        if (showErrorDialog.value) {
            val appName = getAppName()
            GenericDialog(
                title =
                if (appName.isEmpty()) {
                    stringResource(id = R.string.app_name)
                } else {
                    appName
                },
                message = errorDescription.value,
                positiveButtonText = stringResource(id = R.string.ok),
                primaryColor = Color(getPrimaryColor().toColorInt()),
                onPositiveClick = { showErrorDialog.value = false },
                onNegativeClick = { showErrorDialog.value = false },
            )
        }

        if (showProgressDialog.value) {
            ProgressDialog(Color(getPrimaryColor().toColorInt()))
        } else {
            // Even when the spinner flag is false, a spinner still shows while any entry in the
            // view model's combinedApiLoadingState map is true; for example {a=false, b=true}
            // shows it, while an empty map does not.
            if (networkSecurityViewModel.combinedApiLoadingState.entries
                    .filter { it.value }
                    .isNotEmpty()
            ) {
                ProgressDialog(Color(getPrimaryColor().toColorInt()))
            }
        }
    }
}
