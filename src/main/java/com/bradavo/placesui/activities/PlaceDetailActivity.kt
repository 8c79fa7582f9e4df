/*
 * Shows one place's details in Compose and keeps them current through four result streams from the
 * view model. onCreate reads the place id and index from the intent, styles the system bars, sets
 * the content and starts one collector per stream. Each collector turns Loading, Success and Error
 * into the shared progress and error dialog flags, and PlacePage reads those flags, so any change
 * redraws the screen. A place result merges the features from runtime state and the Wi-Fi IP into
 * the UI model, then requests equipment only when routers exist. A successful connect or
 * disconnect reloads the place.
 */
package com.bradavo.placesui.activities

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.format.Formatter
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
import com.bradavo.network.BaseResponse
import com.bradavo.placesui.compose.PlaceDetailUi
import com.bradavo.placesui.uimodels.PlaceDetailUiModel
import com.bradavo.placesui.viewmodels.PlaceDetailViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.models.PlaceDeviceThings
import kotlinx.coroutines.launch

class PlaceDetailActivity : BaseActivity() {

    /**
     * Set in onCreate from the application and read each time a place result arrives to fetch the
     * "FEATURES" entry.
     */
    lateinit var runtimeState: IRuntimeState
    private val placeDetailViewModel by viewModels<PlaceDetailViewModel>()
    /**
     * Holds the place, the features, the IP and the equipment data together; it is always replaced
     * through copy, so Compose sees a new value and recomposes PlacePage.
     */
    private val placeDetailUiModel = mutableStateOf(PlaceDetailUiModel())
    /**
     * Stays -1 when the intent has no "INDEX" extra, and is passed unchanged to the edit screen.
     */
    private var index = -1

    /**
     * Runs on every start, including a return from the edit screen, so the place is refetched each
     * time; when isInternetAvailable() is false, only the error dialog is shown and nothing is
     * loaded.
     */
    override fun onStart() {
        if (isInternetAvailable()) {
            placeDetailViewModel.loadPlaceDetail()
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        super.onStart()
    }

    /**
     * Shared by the internet check and all four collectors, so the latest result from any stream
     * decides whether a dialog shows.
     */
    private val showErrorDialog = mutableStateOf(false)
    private val showProgressDialog = mutableStateOf(false)
    /**
     * Empty by default and reset to empty on every dismiss.
     */
    private val dialogNegativeButton = mutableStateOf("")
    private val errorDescription = mutableStateOf("")
    /**
     * Both handlers are reset to no-ops after any button press, so a stored action runs at most
     * once per dialog.
     */
    private var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = application as IBradavoApplication
        this.runtimeState = app.getRuntimeState()
        // Calling toString() on a missing extra gives the text "null", not a null value.
        placeDetailViewModel.placeId = intent.getStringExtra("PLACE_ID").toString()
        index = intent.getIntExtra("INDEX", -1)

        // Sets a dark navigation bar and a light status bar, with white used for both status bar
        // scrims.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(com.bradavo.placesui.R.color.black)
            ),
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(com.bradavo.placesui.R.color.white),
                resources.getColor(com.bradavo.placesui.R.color.white)
            )
        )

        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // Asks for dark status bar icons so they stay readable on the white bar.
        controller.isAppearanceLightStatusBars = true

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                PlacePage()
            }
        }

        // Each stream gets its own coroutine so one collector never waits on another; all four end
        // when lifecycleScope is cancelled on destroy.
        lifecycleScope.launch {
            placeDetailViewModel.placeDetail.collect { result ->
                when (result) {
                    is BaseResponse.Success -> {
                        placeDetailUiModel.value = placeDetailUiModel.value.copy(
                            placeDetailResponseModel = result.data,
                            featuresResponse = if (runtimeState.getAnyState("FEATURES") is DashboardAvailabilityModel) {
                                runtimeState.getAnyState("FEATURES") as DashboardAvailabilityModel
                            } else {
                                DashboardAvailabilityModel()
                            },
                            ipAddress = getIpAddress()
                        )

                        // When routers exist, the progress dialog stays up and the equipment
                        // collector hides it; otherwise loading ends here.
                        if (placeDetailUiModel.value.placeDetailResponseModel?.routers.isNullOrEmpty().not()) {
                            placeDetailViewModel.loadEquipmentData()
                        } else {
                            showProgressDialog.value = false
                        }
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        // errorHandling, inherited from the base activity, turns the error type
                        // and description into the dialog text.
                        errorDescription.value =
                            errorHandling(errorType = result.errorType, result.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            placeDetailViewModel.placeDeviceConnect.collect { result ->
                when (result) {
                    is BaseResponse.Success -> {
                        // Reloads the place so the switch state comes from the server; the place
                        // detail collector then drives the progress dialog for that reload.
                        placeDetailViewModel.loadPlaceDetail()
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(errorType = result.errorType, result.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            placeDetailViewModel.placeDeviceDisConnect.collect { result ->
                when (result) {
                    is BaseResponse.Success -> {
                        placeDetailViewModel.loadPlaceDetail()
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(errorType = result.errorType, result.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            placeDetailViewModel.equipmentResult.collect { result ->
                when (result) {
                    is BaseResponse.Success -> {
                        // Null data or an empty router list keeps the earlier equipment data, but
                        // the progress dialog is still hidden.
                        result.data?.let { res ->
                            if (res.routers.isNullOrEmpty().not()) {
                                placeDetailUiModel.value = placeDetailUiModel.value.copy(
                                    routerEquipmentResponseModel = res
                                )
                            }
                        }
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(errorType = result.errorType, result.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }
    }

    @Composable
    fun PlacePage() {
        // The primary color string is parsed again on every recomposition.
        val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))

        PlaceDetailUi(
            placeDetailUiModel.value,
            placeDetailUiModel.value.getDeviceList(),
            placeDetailUiModel.value.getRouterList(),
            primaryColor,
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            },
            onEditClick = {
                val intent = Intent("com.bradavo.placesui.EDIT_PLACE_ACTIVITY")
                intent.setPackage(packageName)
                intent.putExtra("PROFILE_ID", placeDetailViewModel.placeId)
                intent.putExtra("NAME", placeDetailUiModel.value.getPlaceName())
                intent.putExtra("AVATAR_URL", placeDetailUiModel.value.getAvatarUrl())
                intent.putExtra("INDEX", index)
                startActivity(intent)
            },
            onThingClick = {
                viewThingDetail(it)
            },
            onSwitchToggle = { index, b, item ->
                placeDetailUiModel.value.checkedPosition = index
                if (b) {
                    // checkedPosition records the toggled row before the request; true connects
                    // the device and false disconnects it, both by deviceId.
                    placeDetailViewModel.loadPlaceDeviceConnect(item.deviceId)
                } else {
                    placeDetailViewModel.loadPlaceDeviceDisConnect(item.deviceId)
                }
            },
        )

        // Falls back to the app_name resource when getAppName() returns an empty string.
        if (showErrorDialog.value) {
            val title = getAppName()

            GenericDialog(
                title = if (title.isEmpty()) {
                    stringResource(id = com.bradavo.placesui.R.string.app_name)
                } else {
                    title
                },
                message = errorDescription.value,
                positiveButtonText = stringResource(id = com.bradavo.placesui.R.string.ok),
                negativeButtonText = dialogNegativeButton.value,
                color = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    errorDialogPositiveClick()
                    errorDialogNegativeClick = {}
                    errorDialogPositiveClick = {}
                    showErrorDialog.value = false
                    dialogNegativeButton.value = ""
                },
                onNegativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                    dialogNegativeButton.value = ""
                }
            )
        }

        // Shown whenever a collector's Loading branch sets the flag; every Success, Error and
        // other branch clears it.
        if (showProgressDialog.value) {
            ProgressDialog(
                color = Color(android.graphics.Color.parseColor(getPrimaryColor()))
            )
        }
    }

    // Things that are neither blocked nor online have no detail page to open
    private fun viewThingDetail(it: PlaceDeviceThings) {
        if (it.blocked || it.isOnline) {
            goToThingsDetailViewPage(it)
        }
    }

    private fun goToThingsDetailViewPage(station: PlaceDeviceThings) {
        // The implicit action is limited to this app's package, so only its own activities can
        // match; startActivity throws ActivityNotFoundException if none declares the action.
        val intent = Intent("com.bradavo.thingsui.THINGS_DETAILS_PAGE")
        intent.setPackage(packageName)
        intent.putExtra("DEVICE_ID", station.deviceId)
        startActivity(intent)
    }

    /**
     * WifiManager.connectionInfo is deprecated, hence the suppression.
     */
    @Suppress("DEPRECATION")
    internal fun getIpAddress(): String {
        // Any exception, such as a failed cast or a denied system service, yields an empty string.
        return try {
            val wifiManager =
                applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            Formatter.formatIpAddress(wifiInfo.ipAddress)
        } catch (_: Exception) {
            ""
        }
    }
}
