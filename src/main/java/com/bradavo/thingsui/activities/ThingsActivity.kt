/*
 * Shows the connected things on a Compose screen and keeps that screen in step with three
 * view-model flows. onCreate sets up the system bars and the content, reads the runtime state from
 * the application, and starts one collector per flow. Each collector copies Success data into
 * thingsUiModel and switches the shared progress and error dialog states. onStart puts the cached
 * dashboard into the model, then initialAPI starts the requests. ThingsPage reads all of these
 * states, so every write to them recomposes the screen.
 */
package com.bradavo.thingsui.activities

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.bradavo.home.model.ApigeeDeviceClientsResponse
import com.bradavo.home.model.DashboardListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.network.BaseResponse
import com.bradavo.things.model.DeviceListResponse
import com.bradavo.thingsui.R
import com.bradavo.thingsui.compose.ThingsUi
import com.bradavo.thingsui.uimodels.ThingsUiModel
import com.bradavo.thingsui.viewmodels.ThingsListViewModel
import com.bradavo.uitoolkit.compose.basic.BottomMenuItems
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class ThingsActivity : BaseActivity() {
    /**
     * Set in onCreate. onStart reads it, which is safe only because onCreate always runs before
     * onStart.
     */
    private lateinit var runtimeState: IRuntimeState
    private val thingsListViewModel by viewModels<ThingsListViewModel>()
    /**
     * onCreate swaps in a new state before setContent, so the composition reads that one. Each
     * copy assigned to value causes a recomposition.
     */
    var thingsUiModel = mutableStateOf(
        ThingsUiModel(
            isBradavoDevice = isBradavoDevice().value,
        )
    )

    /**
     * Shared by the collectors, initialAPI and ThingsPage. Whichever of them writes last decides
     * what is shown.
     */
    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    var errorDescription = mutableStateOf("")

    /**
     * The error dialog buttons run these, then reset both to no-ops, so a handler fires at most
     * once per dialog.
     */
    private var errorDialogPositiveClick = {}
    private var errorDialogNegativeClick = {}

    /**
     * The model's dashboardResponse becomes the stored "DASHBOARD" entry only when it is a
     * DashboardResponseModel. A missing or other-typed entry gives an empty default.
     */
    override fun onStart() {
        val value = thingsUiModel.value
        thingsUiModel.value = value.copy(
            dashboardResponse = if (
                runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel
            ) {
                runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel
            } else {
                DashboardResponseModel()
            },
        )
        // Runs on every start, so coming back to this screen fetches the data again.
        initialAPI()
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        thingsUiModel = mutableStateOf(
            ThingsUiModel(
                isBradavoDevice = isBradavoDevice().value
            )
        )
        // A dark style with a black scrim is used for the navigation bar. A light style with white
        // scrims in both modes is used for the status bar.
        val lightStatusBar = SystemBarStyle.dark(
            scrim = resources.getColor(R.color.black)
        )
        val darkContentStatusBar = SystemBarStyle.light(
            scrim = resources.getColor(R.color.white),
            darkScrim = resources.getColor(R.color.white)
        )

        enableEdgeToEdge(
            navigationBarStyle = lightStatusBar,
            statusBarStyle = darkContentStatusBar
        )

        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // Asks for dark status-bar icons to match the light status-bar style.
        controller.isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                ThingsPage()
            }
        }
        // Assigned after setContent but before onStart, which reads it.
        this.runtimeState = (application as IBradavoApplication).runtimeState
        // The flag has to be on the view model before any fetch that may depend on it.
        thingsListViewModel.isBradavoDevice = isBradavoDevice().value

        // initialAPI requests the dashboard again from onStart, so a first launch asks twice.
        thingsListViewModel.fetchDashboardList()

        // The collector lives as long as lifecycleScope, so results that arrive while the activity
        // is stopped still update the model.
        lifecycleScope.launch {
            thingsListViewModel.thingsListResult.collect { value ->
                when (value) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false

                        // Success data has to be a DeviceListResponse, or the cast throws
                        // ClassCastException.
                        thingsUiModel.value =
                            thingsUiModel.value.copy(thingsList = value.data as DeviceListResponse)

                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(value.errorType, value.errorDesc)
                    }

                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }
        lifecycleScope.launch {
            thingsListViewModel.apigeeDeviceList.collect { value ->
                when (value) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false

                        // Type erasure means this cast checks only that the data is a List, not
                        // the type of its elements.
                        thingsUiModel.value =
                            thingsUiModel.value.copy(
                                apigeeDeviceClientsResponse = value.data as List<ApigeeDeviceClientsResponse>
                            )

                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(value.errorType, value.errorDesc)
                    }

                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }


        // Unlike the other two collectors, the fallback branch here hides only the error dialog
        // and leaves the progress dialog as it is.
        lifecycleScope.launch {
            thingsListViewModel.dashboardList.collect { value ->
                when (value) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false

                        // ThingsPage dereferences dashboardList with !!, so this is where it gets
                        // its value.
                        thingsUiModel.value =
                            thingsUiModel.value.copy(
                                dashboardList = value.data as DashboardListModel,
                            )
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(value.errorType, value.errorDesc)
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
    }

    /**
     * Called from onStart. It fetches the dashboard and then one device source, chosen by
     * isBradavoDevice.
     */
    fun initialAPI() {
        if (isInternetAvailable()) {
            thingsListViewModel.fetchDashboardList()

            // Bradavo devices load the things list; others load client devices with the stored
            // token, client id and serial number.
            if (isBradavoDevice().value) {
                thingsListViewModel.loadThingsList()
            } else {
                thingsListViewModel.loadApigeeDeviceClients(
                    accessToken = getAccessToken(),
                    clientId = getClientId(),
                    serialNumber = getSerialNumber()
                )
            }
        } else {
            // With no connection, no request is made. The no-internet text shows in the error
            // dialog, and the progress state is left unchanged.
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
    }

    /**
     * The whole screen reads thingsUiModel.value, showErrorDialog and showProgressDialog, so
     * writes from the collectors recompose it.
     */
    @Composable
    fun ThingsPage() {
        // Dialog states are taken over by the composition from here on
        showErrorDialog = remember { showErrorDialog }
        // Replaces the property with a new state that starts as true. The collectors read the
        // property at each write, so they update this state, and the spinner stays until a result
        // or error arrives.
        showProgressDialog = remember { mutableStateOf(true) }
        // The lists come from the current model. typeThingsList uses dashboardList!!, so a null
        // dashboard list throws here while composing. People are shown only when the model allows
        // it and the device is a Bradavo device.
        ThingsUi(
            primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
            isBradavoDevice = isBradavoDevice().value,
            deviceCount = thingsUiModel.value.getConnectedDeviceCount(),
            thingsList = thingsUiModel.value.getThingsList(
                LocalContext.current
            ),
            typeThingsList = thingsUiModel.value.getDeviceListType(thingsUiModel.value.dashboardList!!),
            peopleThingsList = thingsUiModel.value.getDeviceListPeople(),
            isPeopleVisible = thingsUiModel.value.isPeopleVisible() && isBradavoDevice().value,
            placesThingsList = thingsUiModel.value.getDeviceListPlace(),
            onAddClick = {
                startActivity(
                    Intent("com.bradavo.thingsui.ADD_THINGS_PAGE").setPackage(packageName)
                )
            },
            onThingSelected = {
                (application as IBradavoApplication).logger.logD("things", "Device Id : $it")
                if (isBradavoDevice().value) {
                    // Only Bradavo devices open the detail page with the chosen id under
                    // "DEVICE_ID". For other devices the selection is only logged.
                    startActivity(
                        Intent("com.bradavo.thingsui.THINGS_DETAILS_PAGE").setPackage(
                            packageName
                        ).putExtra("DEVICE_ID", it)
                    )
                }
            },
            onFooterClick = {
                navigateToScreen(it)
            })

        if (showErrorDialog.value) {
            // An empty app name from getAppName falls back to the app_name string resource.
            val appName = if (getAppName().isEmpty()) {
                stringResource(R.string.app_name)
            } else {
                getAppName()
            }
            // Both buttons run the pending callback, clear both callbacks and hide the dialog. No
            // negative label is passed, only the positive "ok" text.
            GenericDialog(
                appName,
                errorDescription.value,
                stringResource(R.string.ok),
                null,
                Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}

                    showErrorDialog.value = false
                }, onNegativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                }
            )
        }

        // Composed after the error dialog, so both can be up at the same time.
        if (showProgressDialog.value) {
            // parseColor throws IllegalArgumentException if getPrimaryColor returns text it cannot
            // parse.
            ProgressDialog(Color(android.graphics.Color.parseColor(getPrimaryColor())))
        }
    }

    /**
     * Each handled item starts an implicit intent limited to this app's package by setPackage. Any
     * other item does nothing.
     */
    private fun navigateToScreen(index: BottomMenuItems) {
        when (index) {
            BottomMenuItems.HOME -> startActivity(
                Intent("com.bradavo.home.HOME_PAGE")
                    .setPackage(packageName)
            )

            BottomMenuItems.PEOPLE -> startActivity(
                Intent("com.bradavo.peopleui.PEOPLE_ACTIVITY")
                    .setPackage(packageName)
            )

            BottomMenuItems.SETTINGS -> startActivity(
                Intent("com.bradavo.settingsui.SETTING_PAGE")
                    .setPackage(packageName)
            )

            BottomMenuItems.PLACES -> startActivity(
                Intent("com.bradavo.placesui.PLACE_LIST_ACTIVITY")
                    .setPackage(packageName)
            )

            else -> {}
        }
    }
}
