/*
 * Runs an onboarding screen where the user sets the primary Wi-Fi name, password, security type
 * and place. onCreate reads the FEATURES entry from the shared runtime state, builds the Compose
 * UI and starts five collectors on view-model streams; onStart then issues three loads when a
 * connection is present. Each collector turns Loading, Success and Error into the Compose flags
 * that drive the progress, error and setup-complete dialogs, and copies loaded values into the
 * view model's edit state. The composable reads that edit state, and saving goes through the view
 * model, whose update result opens the setup-complete dialog.
 */
package com.bradavo.home.activities.scandevice

import android.content.Intent
import android.graphics.Color.parseColor
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.R
import com.bradavo.home.compose.SetupPrimaryWifiUI
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.uimodels.SetupPrimaryWifiUiModel
import com.bradavo.home.viewmodels.SetupWifiViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.dialog.SetupCompletePopupDialog
import kotlinx.coroutines.launch

/**
 * The activity owns the dialog flags and the UI model, while the editable Wi-Fi fields live in the
 * view model's networkEditState, which both the collectors and the composable read.
 */
class SetupPrimaryWifi : BaseActivity() {
    /**
     * Assigned in onCreate, which runs before onStart and before composition, both of which read
     * it.
     */
    lateinit var runtimeState: IRuntimeState
    internal val networkEditViewModel: SetupWifiViewModel by viewModels()

    /**
     * The default instance is replaced in onCreate before setContent, so the UI first sees the
     * model built with the features data.
     */
    internal var networkEditUiModel = mutableStateOf(
        SetupPrimaryWifiUiModel()
    )

    /**
     * Read again in each onStart, so a newer FEATURES value is picked up when the screen returns
     * to the foreground.
     */
    private lateinit var featuresResponse: DashboardAvailabilityModel

    /**
     * These flags are Compose state, so a write from any collector recomposes SetUpPrimaryDevice
     * and shows or hides the matching dialog.
     */
    internal val showErrorDialog = mutableStateOf(false)
    internal val showSetupCompleteDialog = mutableStateOf(false)
    internal val showProgressDialog = mutableStateOf(false)
    internal val errorDescription = mutableStateOf("")
    /**
     * Run once by the error dialog's buttons and then reset to no-ops, so a stored action cannot
     * fire for a later error.
     */
    private var errorDialogPositiveClick: (() -> Unit) = {}
    private var errorDialogNegativeClick: (() -> Unit) = {}

    override fun onStart() {
        super.onStart()
        // The progress dialog is raised before any load starts. The collectors clear it on Success
        // or Error, and it is cleared here when there is no connection.
        showProgressDialog.value = true
        featuresResponse =
            runtimeState.getAnyState("FEATURES") as? DashboardAvailabilityModel
                ?: DashboardAvailabilityModel()
        // Set on the view model before the three loads below are started.
        networkEditViewModel.isBradavoDevice = isBradavoDevice().value
        // Without a connection no load is issued, and the progress dialog raised above is cleared
        // so only the error dialog stays.
        if (isInternetAvailable()) {
            networkEditViewModel.fetchRouterMap()
            networkEditViewModel.loadEncryptionType()
            networkEditViewModel.loadSsidPrimary()
        } else {
            showProgressDialog.value = false
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runtimeState = (application as IBradavoApplication).runtimeState
        featuresResponse =
            runtimeState.getAnyState("FEATURES") as? DashboardAvailabilityModel
                ?: DashboardAvailabilityModel()
        networkEditUiModel =
            mutableStateOf(
                SetupPrimaryWifiUiModel(
                    null, null, featuresResponse
                )
            )

        val darkNavBar =
            SystemBarStyle.dark(resources.getColor(R.color.black))

        val lightStatusBarStyle =
            SystemBarStyle.light(resources.getColor(R.color.white),
                resources.getColor(R.color.white))

        enableEdgeToEdge(statusBarStyle = lightStatusBarStyle,
            navigationBarStyle = darkNavBar)
        val windowInsetsController = WindowInsetsControllerCompat(window,
            window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true

        setContent {
            Surface(modifier = Modifier
                .fillMaxSize()
                .semantics {
                    testTagsAsResourceId = true
                },
                color = MaterialTheme.colorScheme.background) {
                SetUpPrimaryDevice()
            }
        }
        // The collectors are launched in onCreate, which runs before onStart issues the loads, and
        // they live until the activity's lifecycle scope ends.
        lifecycleScope.launch {
            networkEditViewModel.routerMapState.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    // The router map is shared through the runtime state so that other screens can
                    // read it without fetching again; a null value is not stored.
                    response.data?.let { runtimeState.putAnyState("ROUTER_MAP", it) }
                    // Only the first router is used: for routers [A, B] the routerId of A goes
                    // into the edit state, and with an empty or missing list the edit state is
                    // left untouched.
                    if (response.data?.routers?.isNotEmpty() == true) {
                        networkEditViewModel.networkEditState.value =
                            networkEditViewModel.networkEditState.value.copy(securityType = networkEditUiModel.value.getSecurityTypeApiValue(),
                                routerId = response.data?.routers?.get(0)?.routerId ?: "")
                    }

                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    // A corrupted-token response is mapped to the logout message; any other error
                    // goes through errorHandling.
                    errorDescription.value = routerMapErrorHandling(response.errorType, response.errorDesc)
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    // Any response other than Success, Error or Loading only hides the error
                    // dialog and leaves the progress flag unchanged.
                    showErrorDialog.value = false
                }
            }
        }

        lifecycleScope.launch {
            networkEditViewModel.primaryNetwork.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    // Null fields from the response become empty text.
                    networkEditUiModel.value = networkEditUiModel.value.copy(routerSsidPrimaryResponseModel = response.data)
                    runtimeState = (application as IBradavoApplication).runtimeState
                    // The security type is computed from the UI model just updated above, so it
                    // reflects the newly stored response.
                    networkEditViewModel.networkEditState.value =
                        networkEditViewModel.networkEditState.value.copy(ssid = response.data?.primary?.ssid ?: "",
                            password = response.data?.primary?.password ?: "",
                            securityType = networkEditUiModel.value.getSecurityTypeApiValue())
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = errorHandling(response.errorType, response.errorDesc)
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            networkEditViewModel.routerEncryptionType.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    networkEditUiModel.value = networkEditUiModel.value.copy(routerEncryptionTypeResponse = response.data)
                    // The encryption types and the primary SSID arrive separately, so the security
                    // type is recomputed whenever either one lands, using whatever the UI model
                    // holds at that moment.
                    networkEditViewModel.networkEditState.value =
                        networkEditViewModel.networkEditState.value.copy(securityType = networkEditUiModel.value.getSecurityTypeApiValue())
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = errorHandling(response.errorType, response.errorDesc)
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            networkEditViewModel.routerPrimaryUpdate.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    showSetupCompleteDialog.value = true
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = errorHandling(response.errorType, response.errorDesc)
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            networkEditViewModel.validationErrors.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    // Validation messages are shown as given, without going through errorHandling.
                    errorDescription.value = response.errorDesc
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showErrorDialog.value = false
                }
            }
        }
    }

    @Composable
    fun SetUpPrimaryDevice() {
        BackHandler(enabled = false) {
            val intent = Intent("com.bradavo.home.HOME_PAGE")
            intent.setPackage(packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

        val primaryColor = Color(parseColor(getPrimaryColor()))
        val stepsLabel: String
        // The onboarding flow value selects the step label: 2 and 4 give step 7 of 7, 3 gives step
        // 2 of 2, and any other value gives step 6 of 6.
        val runtimeStateValue = runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW")
        stepsLabel = when (runtimeStateValue) {
            2 -> getString(R.string.step_7_of_7)
            3 -> getString(R.string.step_2_of_2)
            4 -> getString(R.string.step_7_of_7)
            else -> getString(R.string.step_6_of_6)
        }
        // The replacing-router info is shown only for flow values 2 and 4, the same values that
        // produce the seven-step label.
        val hasGuestWifi =
            runtimeStateValue == 2 || runtimeStateValue == 4

        // Each field reads the view model's edit state, so writes to networkEditState from the
        // collectors or the callbacks below are reflected here.
        SetupPrimaryWifiUI(primaryColor = primaryColor,
            steps = stepsLabel,
            ssid = networkEditViewModel.networkEditState.value.ssid,
            password = networkEditViewModel.networkEditState.value.password,
            selectedSecurityType = networkEditViewModel.networkEditState.value.securityType,
            place = networkEditViewModel.networkEditState.value.place,
            band6Available = ::featuresResponse.isInitialized && featuresResponse.wifi6,
            showReplacingRouterInfo = hasGuestWifi,
            onBackClick = { onBackPressedDispatcher.onBackPressed() },
            onSkipClick = { showSetupCompleteDialog.value = true },
            ssidValidator = {
                networkEditViewModel.validateSsid(filterText(it))
            },
            passwordValidator = {
                networkEditViewModel.validatePassword(filterText(it))
            },
            securityUpdated = networkEditViewModel::securityUpdated,
            onPlaceChange = networkEditViewModel::placeUpdated,
            encryptionDataList = networkEditUiModel.value.getSecurityTypeList(LocalContext.current),
            onSaveClick = { networkEditViewModel.submit(this@SetupPrimaryWifi) })

        if (showErrorDialog.value) {
            // The dialog title falls back to the app_name resource when getAppName returns an
            // empty string.
            val title = if (getAppName().isEmpty()) {
                stringResource(R.string.app_name)
            } else {
                getAppName()
            }
            val primaryColor = Color(parseColor(getPrimaryColor()))
            GenericDialog(title = title,
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = primaryColor,
                onPositiveClick = {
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
        }

        if (showSetupCompleteDialog.value) {
            val primaryColor = Color(parseColor(getPrimaryColor()))
            // The satellite option in the dialog follows the satellite flag from the features
            // data, and either choice starts an intent limited to this package and then closes the
            // dialog.
            SetupCompletePopupDialog(primaryColor = primaryColor,
                showSat = featuresResponse.satellite,
                onSetupMesh = {
                    val intent = Intent("com.bradavo.networksui.SCAN_SATELLITE")
                    intent.setPackage(packageName)
                    startActivity(intent)
                    showSetupCompleteDialog.value = false
                },
                onGoToHome = {
                    val intent = Intent("com.bradavo.home.HOME_PAGE")
                    intent.setPackage(packageName)
                    startActivity(intent)
                    showSetupCompleteDialog.value = false
                })
        }

        // The progress dialog shows when the flag is set, or when any view-model API is still
        // loading; for example, {a=false, b=true} filters to {b=true}, which is not empty, so the
        // dialog appears.
        if (!showProgressDialog.value) {
            val filteredMap =  networkEditViewModel.combinedApiLoadingState.filterValues { it }
            // To check at least one value is true
            if (filteredMap.isNotEmpty()) {
                ProgressDialog(primaryColor = Color(parseColor(getPrimaryColor())))
            }
        } else {
            ProgressDialog(primaryColor = Color(parseColor(getPrimaryColor())))
        }
    }

    /**
     * Drops every character whose Unicode category is surrogate, non-spacing mark or other symbol,
     * plus the four listed currency and bullet characters. For example, "ab€c" becomes "abc", and
     * "e" followed by a combining acute accent becomes "e". For an emoji stored as a surrogate
     * pair, both halves are removed.
     */
    fun filterText(input: String): String {
        val result = StringBuilder()
        for (char in input) {
            // Character.getType returns an Int, and it is narrowed to Byte to compare against the
            // Byte category constants.
            val charType = Character.getType(char).toByte()
            if (charType != Character.SURROGATE &&
                charType != Character.NON_SPACING_MARK &&
                charType != Character.OTHER_SYMBOL &&
                "€£¥•".indexOf(char) == -1
            ) {
                result.append(char)
            }
        }
        return result.toString()
    }

    // A corrupted-token error is shown as the logout message
    internal fun routerMapErrorHandling(errorType: Int, errorDesc: String): String{
        // The message must match the full text, ignoring case only; a partial or reworded message
        // falls through to errorHandling.
        return if(errorDesc.equals("Your token is corrupted, user information can not be found", ignoreCase = true)){
            getString(R.string.api_msg_logout)
        }else{
            errorHandling(errorType, errorDesc)
        }
    }
}
