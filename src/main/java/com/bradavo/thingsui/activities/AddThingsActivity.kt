/*
 * Shows the primary Wi-Fi network's name and password and lets the user start WPS on the first
 * router in the stored router map. onCreate reads the router map, sets up the Compose screen and
 * launches collectors on the view model's primaryNetwork, wpsStatus and startWps flows. onStart
 * merges the stored feature flags into the UI model and then requests the primary network. A
 * successful primary network result decides whether the password and WPS controls show and, when
 * the WPS feature is on, requests WPS status. That status, like a successful WPS start, can keep
 * the WPS button disabled until two minutes have passed. Every flow drives the shared progress and
 * error dialog states, which AddThingsPage draws over AddThingsUi.
 */
package com.bradavo.thingsui.activities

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
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.network.BaseResponse
import com.bradavo.thingsui.R
import com.bradavo.thingsui.compose.AddThingsUi
import com.bradavo.thingsui.uimodels.AddThingsUiModel
import com.bradavo.thingsui.viewmodels.AddThingsViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddThingsActivity : BaseActivity() {
    /**
     * Assigned in onCreate and first read in onStart, which the Android lifecycle always runs
     * after onCreate.
     */
    private lateinit var runtimeState: IRuntimeState
    private val addThingsViewModel: AddThingsViewModel by viewModels()
    /**
     * Holder read by AddThingsPage during composition; handlers assign new copy(...) values to it
     * so the screen recomposes. onCreate replaces this initial holder.
     */
    var addThingsUiModel = mutableStateOf(AddThingsUiModel(isBradavoDevice = isBradavoDevice().value))
    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    /**
     * Text for the error dialog, set from errorHandling or the no-internet string.
     */
    var errorDescription = mutableStateOf("")
    /**
     * Pending actions for the error dialog's buttons. Each runs at most once, because both are
     * reset to no-ops on either click.
     */
    private var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}
    /**
     * Reset to hidden whenever a different UI model value is set, and flipped by the toggle in
     * AddThingsUi.
     */
    private var isPasswordVisible = mutableStateOf(false)
    /**
     * Falls back to an empty model when runtime state holds no DashboardRouterMapModel under
     * "ROUTER_MAP".
     */
    private var routerMapResponse: DashboardRouterMapModel = DashboardRouterMapModel()

    private var deviceId = ""

    override fun onStart() {
        // Copied before initialAPI sends the request, so the primary network handler sees the
        // current WPS feature flag. A missing or differently typed "FEATURES" value gives a
        // default DashboardAvailabilityModel.
        addThingsUiModel.value = addThingsUiModel.value.copy(
            featuresResponse = (runtimeState.getAnyState("FEATURES") as? DashboardAvailabilityModel)
                ?: DashboardAvailabilityModel()
        )
        // Runs on every onStart, so the primary network is fetched again each time the screen
        // becomes visible.
        initialAPI()
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fresh holder is created here, before setContent, so the composition reads this
        // instance.
        addThingsUiModel = mutableStateOf(AddThingsUiModel(isBradavoDevice = isBradavoDevice().value))
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )
        // Requests dark status bar icons, while the navigation bar uses the dark style with a
        // black scrim.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        setContent {
            // testTagsAsResourceId exposes Compose test tags as resource ids to UI automation
            // tools.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                AddThingsPage()

            }
        }

        // The cast is unchecked, so the application class must implement IBradavoApplication.
        val app = application as IBradavoApplication
        runtimeState = app.runtimeState

        routerMapResponse =
            runtimeState.getAnyState("ROUTER_MAP") as? DashboardRouterMapModel
                ?: DashboardRouterMapModel()

        addThingsViewModel.isBradavoDevice = isBradavoDevice().value

        // Later calls to loadWpsStatus and loadStartWps read routerId from the model's current
        // value.
        addThingsUiModel.value.routerId = routerMapResponse.routers[0].routerId

        // Each collector runs in lifecycleScope until the activity is destroyed.
        lifecycleScope.launch {
            addThingsViewModel.primaryNetwork.collect { result ->
                if (result is BaseResponse.Success) {
                    showProgressDialog.value = false
                    addThingsUiModel.value =
                        addThingsUiModel.value.copy(routerSsidPrimaryResponseModel = result.data)
                    // The password shows for any encryptType other than "0", including a null one.
                    if (addThingsUiModel.value.routerSsidPrimaryResponseModel?.primary?.encryptType  != "0") {
                        addThingsUiModel.value.isShowPassword = true
                    } else {
                        addThingsUiModel.value.isShowPassword = false
                    }
                    // WPS is hidden for encryptType "6" whatever the feature flag says; otherwise
                    // it follows featuresResponse.wps.
                    if (addThingsUiModel.value.routerSsidPrimaryResponseModel?.primary?.encryptType == "6") {
                        addThingsUiModel.value.isShowWPS = false
                    } else if (addThingsUiModel.value.featuresResponse.wps) {
                        addThingsUiModel.value.isShowWPS = true
                    } else {
                        addThingsUiModel.value.isShowWPS = false
                    }

                    // WPS status is only requested when the feature is on, so wpsStatus stays idle
                    // otherwise.
                    if (addThingsUiModel.value.featuresResponse.wps)
                        addThingsViewModel.loadWpsStatus(addThingsUiModel.value.routerId)

                } else if (result is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(result.errorType, result.errorDesc)
                } else if (result is BaseResponse.Loading<*>) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }

        lifecycleScope.launch {
            addThingsViewModel.wpsStatus.collect { result ->
                if (result is BaseResponse.Success) {
                    showProgressDialog.value = false
                    addThingsUiModel.value = addThingsUiModel.value.copy(wpsSummaryModel = result.data)
                    // started is compared with System.currentTimeMillis(), so it is treated as
                    // epoch milliseconds. A null value counts as 0, which makes the elapsed time
                    // huge and enables the button at once.
                    val wpsTime = addThingsUiModel.value.wpsSummaryModel?.started ?: 0L
                    val currentTime = System.currentTimeMillis()
                    val delayTime = currentTime - wpsTime

                    // Example: WPS started 30 s ago gives delayTime 30000, so the button is
                    // disabled now and re-enabled after 120000 − 30000 = 90000 ms.
                    if (delayTime < 120 * 1000L) {
                        addThingsUiModel.value = addThingsUiModel.value.copy(isEnabledButton = false)

                        // Execute code after delay if within 2 minutes
                        lifecycleScope.launch {
                            // This coroutine belongs to lifecycleScope, so destroying the activity
                            // cancels the pending re-enable.
                            delay(120 * 1000L - delayTime)
                            addThingsUiModel.value =
                                addThingsUiModel.value.copy(isEnabledButton = true)
                        }
                    } else {
                        // Skip delay if beyond 2 minutes
                        addThingsUiModel.value = addThingsUiModel.value.copy(isEnabledButton = true)
                    }
                } else if (result is BaseResponse.Error) {
                    // A WPS status failure only hides the dialogs; unlike the other flows, it
                    // shows no error.
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                } else if (result is BaseResponse.Loading<*>) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }

        lifecycleScope.launch {
            addThingsViewModel.startWps.collect { result ->
                if (result is BaseResponse.Success) {
                    showProgressDialog.value = false
                    // A successful start locks the button for the full two minutes, the same
                    // window the status handler counts from started.
                    addThingsUiModel.value = addThingsUiModel.value.copy(isEnabledButton = false)
                    // Show retry again after 2 minutes
                    lifecycleScope.launch {
                        delay(120 * 1000L)
                        addThingsUiModel.value = addThingsUiModel.value.copy(isEnabledButton = true)
                    }
                } else if (result is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(result.errorType, result.errorDesc)
                } else if (result is BaseResponse.Loading<*>) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
    }

    private fun initialAPI() {
        // getStringExtra returns null when the extra is absent, and toString() on that null yields
        // the string "null".
        deviceId = intent.getStringExtra("DEVICE_ID").toString()
        // Without a connection no request is made, and the error dialog shows the no-internet
        // message.
        if (isInternetAvailable()) {
            addThingsViewModel.loadSsidPrimary()
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
    }

    @Composable
    fun AddThingsPage() {
        // These calls keep the activity's error holder and replace its progress holder during
        // composition, so the flows collected in onCreate write into the instances remembered
        // here; the progress dialog starts shown until the first result arrives, unless an error
        // is already pending.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { mutableStateOf(!showErrorDialog.value) }
        // Keyed on the model value, so any newly assigned model that is not equal to the previous
        // one hides the password again.
        LaunchedEffect(addThingsUiModel.value) {
            isPasswordVisible.value = false
        }
        // getPrimaryColor must return a string that Color.parseColor accepts, or parsing throws.
        val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
        val primaryNetworkName =
            addThingsUiModel.value.routerSsidPrimaryResponseModel?.primary?.ssid ?: ""
        val primaryPassword =
            addThingsUiModel.value.routerSsidPrimaryResponseModel?.primary?.password ?: ""
        val passwordVisibility = isPasswordVisible.value
        val isEnableWps = addThingsUiModel.value.isEnabledButton
        val isShowPassword = addThingsUiModel.value.isShowPassword
        val isShowWps = addThingsUiModel.value.isShowWPS
        // onStart asks the view model to start WPS on the stored router; the result arrives
        // through the startWps collector.
        AddThingsUi(primaryColor,
            primaryNetworkName,
            primaryPassword,
            onCancelClick = { onBackPressedDispatcher.onBackPressed() },
            onStart = {addThingsViewModel.loadStartWps(addThingsUiModel.value.routerId)},
            isShowPassword = isShowPassword,
            isShowWPS = isShowWps,
            isPasswordVisible = passwordVisibility,
            isEnabledButton = isEnableWps,
            onTogglePasswordVisibility = {
                isPasswordVisible.value = !isPasswordVisible.value
            })
        // Either button first runs its pending action, then clears both actions and hides the
        // dialog. The title falls back to the app_name resource when getAppName is empty.
        if (showErrorDialog.value)
            GenericDialog(
                title = if (getAppName().isEmpty()) stringResource(
                    R.string.app_name
                ) else getAppName(), message = errorDescription.value,
                positiveButtonText = stringResource(id = R.string.ok), negativeButtonText = null,
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())), onPositiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                })
        // Drawn after the error dialog, so when both flags are set the progress dialog appears on
        // top.
        if (showProgressDialog.value)
            ProgressDialog(Color(android.graphics.Color.parseColor(getPrimaryColor())))
    }
}
