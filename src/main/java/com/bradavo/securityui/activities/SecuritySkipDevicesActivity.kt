package com.bradavo.securityui.activities

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import com.bradavo.home.model.DashboardListModel
import com.bradavo.network.BaseResponse
import com.bradavo.securityui.R
import com.bradavo.securityui.compose.SecuritySkipDevicesUI
import com.bradavo.securityui.uimodels.SecuritySkipDevicesUiModel
import com.bradavo.securityui.viewmodels.SecuritySkipDevicesViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class SecuritySkipDevicesActivity : BaseActivity() {

    private val securitySkipDevicesViewModel: SecuritySkipDevicesViewModel by viewModels()
    private var securitySkipDevicesUiModel = mutableStateOf(SecuritySkipDevicesUiModel())
    private var showErrorDialog: MutableState<Boolean> = mutableStateOf(false)
    private var showConfirmDialog: MutableState<Boolean> = mutableStateOf(false)
    private var showProgressDialog: MutableState<Boolean> = mutableStateOf(false)
    private var errorDescription = mutableStateOf("")
    private var confirmationDescription = mutableStateOf("")
    private var confirmationDialogPositiveClick: () -> Unit = {}
    private var confirmationDialogNegativeClick: () -> Unit = {}
    private lateinit var runtimeState: IRuntimeState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runtimeState = (application as IBradavoApplication).runtimeState

        val darkScrim = resources.getColor(R.color.black)
        val lightScrim = resources.getColor(R.color.white)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(lightScrim, lightScrim),
            navigationBarStyle = SystemBarStyle.dark(darkScrim),
        )
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        // Dark status bar icons, to contrast with the light scrim set above.
        windowInsetsController.isAppearanceLightStatusBars = true

        setContent {
            // A surface container using the 'background' color from the theme
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                HomeWifiProtectIQPage()
            }
        }

        lifecycleScope.launch {
            // Each response type maps to the dialogs: Loading shows progress, Success stores the
            // list, Error hides progress and shows the message.
            securitySkipDevicesViewModel.skipDevicesFilterList.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        securitySkipDevicesUiModel.value = securitySkipDevicesUiModel.value.copy(skippedDeviceList = response.data)
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(response.errorType, response.errorDesc)
                    }
                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }
                    else -> {
                        // Any other response type only hides the error dialog.
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            securitySkipDevicesViewModel.setAllDevicesSkippedStatusResponse.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        // A successful bulk change is followed by a fresh fetch of the list; the
                        // progress dialog stays up until that fetch's Success or Error clears it.
                        securitySkipDevicesViewModel.fetchSkipDevicesFilterList()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(response.errorType, response.errorDesc)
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

        lifecycleScope.launch {
            securitySkipDevicesViewModel.setParticularDevicesSkippedStatusResponse.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        // As with the bulk change, the list is fetched again after a single device
                        // update, and that fetch's response hides the progress dialog.
                        securitySkipDevicesViewModel.fetchSkipDevicesFilterList()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(response.errorType, response.errorDesc)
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
        // composition, so its offline error is written to the states the page is seeded from.
        initialAPI()
    }

    override fun onStart() {
        // Falls back to an empty model when the runtime state holds nothing under this key or
        // holds another type, so the screen never fails on a missing entry.
        val categories = if (runtimeState.getAnyState("DEVICE_CATEGORIES") is DashboardListModel)
            runtimeState.getAnyState("DEVICE_CATEGORIES") as DashboardListModel
        else
            DashboardListModel()
        securitySkipDevicesUiModel.value = securitySkipDevicesUiModel.value.copy(deviceCategoryList = categories)
        // The categories are read on every start, so changes made to the runtime state while the
        // activity was stopped show up on return.
        super.onStart()
    }

    fun initialAPI() {
        if (isInternetAvailable()) {
            securitySkipDevicesViewModel.fetchSkipDevicesFilterList()
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
    }

    @Composable
    fun HomeWifiProtectIQPage() {
        // Reassigning these fields inside the composable replaces the states created at
        // construction; the collectors started in onCreate read the fields on each emission, so
        // after first composition they write into these remembered states. They are seeded from
        // the values set before first composition, such as the error from initialAPI.
        showErrorDialog = remember {
            mutableStateOf(showErrorDialog.value)
        }

        showConfirmDialog = remember {
            mutableStateOf(false)
        }

        // Starts true, unless an error is already showing, so a progress dialog covers the screen
        // until the first response clears it.
        showProgressDialog = remember {
            mutableStateOf(!showErrorDialog.value)
        }

        // Missing or mistyped feature data falls back to a default model rather than failing the
        // cast.
        val dashboardAvailability = if (runtimeState.getAnyState("FEATURES") is DashboardAvailabilityModel)
            runtimeState.getAnyState("FEATURES") as DashboardAvailabilityModel
        else
            DashboardAvailabilityModel()
        val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
        val skippedDeviceUiModelList = securitySkipDevicesUiModel.value.skippedDeviceList
        val deviceCategoriesUIModelList = securitySkipDevicesUiModel.value.deviceCategoryList
        val headerStatus = securitySkipDevicesUiModel.value.headerStatus
        val zyxelDevice = dashboardAvailability.isZyxelDevice

        SecuritySkipDevicesUI(
            primaryColor = primaryColor,
            { onBackPressedDispatcher.onBackPressed() },
            skippedDeviceUiModelList,
            deviceCategoriesUIModelList.categories,
            headerStatus,
            skipAllDeviceClicked = {
                if (it) {
                    confirmationDescription.value = getString(R.string.skip_alert_all)
                    // Held as a lambda so the request runs only when the confirmation dialog's
                    // positive button is pressed.
                    confirmationDialogPositiveClick = { securitySkipDevicesViewModel.setAllDevicesSkippedStatus(true) }
                    showConfirmDialog.value = true
                } else {
                    securitySkipDevicesViewModel.setAllDevicesSkippedStatus(false)
                }
            },
            skipSingleDeviceClicked = {
                if (!it.skip) {
                    confirmationDescription.value = getString(R.string.skip_alert)
                    // A null deviceId is sent as an empty string, not dropped.
                    confirmationDialogPositiveClick = { securitySkipDevicesViewModel.setParticularDevicesSkippedStatus(true, it.deviceId ?: "") }
                    showConfirmDialog.value = true
                } else {
                    securitySkipDevicesViewModel.setParticularDevicesSkippedStatus(false, it.deviceId ?: "")
                }
            },
            zyxelDevice
        )

        if (showErrorDialog.value) {
            // Falls back to the bundled app name when getAppName returns an empty string.
            val appName = getAppName().ifEmpty {
                stringResource(R.string.app_name)
            }
            GenericDialog(
                title = appName,
                description = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    showErrorDialog.value = false
                }
            )
        }

        if (showConfirmDialog.value) {
            val appName = getAppName().ifEmpty {
                stringResource(R.string.app_name)
            }
            GenericDialog(
                title = appName,
                description = confirmationDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                negativeButtonText = stringResource(R.string.cancel),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    confirmationDialogPositiveClick()
                    confirmationDialogPositiveClick = {}
                    confirmationDialogNegativeClick = {}
                    showConfirmDialog.value = false
                },
                onNegativeClick = {
                    confirmationDialogNegativeClick()
                    confirmationDialogPositiveClick = {}
                    confirmationDialogNegativeClick = {}
                    showConfirmDialog.value = false
                }
            )
        }

        // When the local flag is off, the view model's combined loading map still shows the
        // progress dialog while any entry in it is true.
        if (!showProgressDialog.value) {
            val combinedLoadingState = securitySkipDevicesViewModel.combinedApiLoadingState
            if (combinedLoadingState.filterValues { it }.isNotEmpty()) {
                ProgressDialog(
                    Color(android.graphics.Color.parseColor(getPrimaryColor())),
                )
            }
        } else {
            ProgressDialog(
                Color(android.graphics.Color.parseColor(getPrimaryColor())),
            )
        }
    }
}
