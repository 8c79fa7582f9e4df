/*
 * Shows a screen for picking things (stations) for a profile and saving them, with a confirmation
 * step when the phone running the app is among the picked stations and the profile is blocked.
 * onCreate reads the intent extras, sets the Compose content and starts collectors on the view
 * model's flows. Those collectors turn each BaseResponse into writes on shared MutableState
 * fields: the progress flag, the dialog flag, the message and the dialog's button actions.
 * ThingsPage draws the list and the dialogs from those fields, and its save handler picks either
 * the parental-control save or the persona save. onStart refreshes the dashboard data and reloads
 * the list that matches the current mode.
 */
package com.bradavo.peopleui.peopleactivities

import android.content.Context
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
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.StationPersona
import com.bradavo.peopleui.R
import com.bradavo.peopleui.peoplecompose.PeopleAddThingsUi
import com.bradavo.peopleui.peopleuimodel.ThingUiModel
import com.bradavo.peopleui.peopleviewmodel.ThingsViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel
import kotlinx.coroutines.launch

/**
 * The composable and the flow collectors share state only through the MutableState fields below,
 * so a value written from a coroutine shows up on the next recomposition.
 */
class AddThingActivity : BaseActivity() {

    /**
     * One dialog serves for errors, validation messages, confirmations and the save-success
     * notice; the flag decides whether ThingsPage draws it.
     */
    private var showErrorDialog: MutableState<Boolean> = mutableStateOf(false)
    private var showProgressDialog: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Message and negative-button label for that dialog; the label is reset to "" after each
     * button press, so a later dialog does not inherit "Cancel".
     */
    private var errorDescription = mutableStateOf("")
    private var dialogNegativeButton = mutableStateOf("")

    /**
     * Actions for the dialog buttons, set just before the dialog is shown and put back to no-ops
     * after either button is pressed, so an earlier confirmation can never fire from a later
     * dialog.
     */
    private var errorDialogPositiveClick = {}
    private var errorDialogNegativeClick = {}

    private lateinit var runtimeState: IRuntimeState

    private val thingViewModel: ThingsViewModel by viewModels()

    /**
     * Both flags come from intent extras and default to false; they only matter when the selection
     * contains the phone's own station.
     */
    private var isBlocked = false
    private var isScheduleBlocked = false

    /**
     * Holds the profile id, both station-list responses and the dashboard response; ThingsPage
     * reads isParentalControl and the station list from it.
     */
    private var thingUiModel = mutableStateOf(
        ThingUiModel()
    )

    /**
     * Rebuilt by getBlockedStations on every persona-path save and then read by
     * getBlockedListAsString for the message.
     */
    var blocked = mutableListOf<ThingsListItemModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val statusBarStyle = SystemBarStyle.dark(
            resources.getColor(R.color.black)
        )
        val navigationBarStyle = SystemBarStyle.light(
            resources.getColor(R.color.white),
            resources.getColor(R.color.white)
        )
        // Apply custom system bar styles for light mode
        enableEdgeToEdge(
            statusBarStyle = navigationBarStyle,
            navigationBarStyle = statusBarStyle
        )

        // The application must implement IBradavoApplication, or this cast throws.
        runtimeState = (this.application as IBradavoApplication).runtimeState

        // Asks for dark status-bar icons so they stay readable on a light background.
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }

        // Starts a station-list load at once; onStart later triggers the load that matches the
        // current mode.
        thingViewModel.loadStationList()
        thingViewModel.profileId = intent.getStringExtra("PROFILE_ID").toString()
        isBlocked = intent.getBooleanExtra("IS_BLOCKED", false)
        isScheduleBlocked = intent.getBooleanExtra("IS_SCHEDULED_BLOCKED", false)

        // Copies the profile id into the UI model so the composable and the view model agree on
        // the profile.
        thingUiModel.value = thingUiModel.value.copy(
            profileId = thingViewModel.profileId
        )

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Makes Compose test tags visible as resource ids to UI automation tools.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                ThingsPage()
            }
        }

        // Collectors run in lifecycleScope until the activity is destroyed. Success stores the
        // data and hides the spinner, Error hides the spinner and shows the message, Loading shows
        // the spinner, and any other state clears both.
        lifecycleScope.launch {

            thingViewModel.stationList.collect {

                when (it) {
                    is BaseResponse.Success -> {
                        thingUiModel.value = thingUiModel.value.copy(
                            stationListModelResponse = it.data
                        )
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        // The string built from the error's type and description becomes the
                        // dialog text.
                        errorDescription.value = errorHandling(it.errorType, it.errorDesc)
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

        // Fills personaStationListModelResponse, which the persona save path reads to find blocked
        // stations and the phone's own station.
        lifecycleScope.launch {

            thingViewModel.stationPersonaList.collect {

                when (it) {
                    is BaseResponse.Success -> {
                        thingUiModel.value = thingUiModel.value.copy(
                            personaStationListModelResponse = it.data
                        )
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType, it.errorDesc)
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

            thingViewModel.stationList.collect {

                when (it) {
                    is BaseResponse.Success -> {
                        thingUiModel.value = thingUiModel.value.copy(
                            stationListModelResponse = it.data
                        )
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType, it.errorDesc)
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
        // Save results for the parental-control path. On success the shared dialog is reused as a
        // notice, and its OK button closes the screen.
        lifecycleScope.launch {

            thingViewModel.stationListSave.collect {

                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        errorDescription.value = getString(R.string.device_added_success)
                        // The action is assigned before the flag is set, so the dialog that
                        // appears already carries the back navigation.
                        errorDialogPositiveClick = { onBackPressedDispatcher.onBackPressed() }

                        showErrorDialog.value = true
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType, it.errorDesc)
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
    fun ThingsPage() {

        // On first composition the current field instances are remembered. Collectors and click
        // handlers read the fields at the time they write, so they update the same instances this
        // composable observes.
        showErrorDialog = remember { showErrorDialog }
        // Same as above, so the progress overlay follows the flow collectors.
        showProgressDialog = remember { showProgressDialog }
        // Save decision. If nothing is selected, a message is shown. In parental-control mode the
        // save waits for confirmation only when the profile is blocked and a picked station has
        // this phone's IP. In persona mode the save is refused when any picked station is already
        // blocked; otherwise it may still need confirmation when the profile is blocked and the
        // phone's station is picked.
        PeopleAddThingsUi(
            primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
            onBackClick = { onBackPressedDispatcher.onBackPressed() },
            onSaveClick = {
                val isSelectionEmpty = thingViewModel.isSelectionEmpty()
                if (isSelectionEmpty) {
                    errorDescription.value = getString(R.string.no_devices_selected)
                    showErrorDialog.value = true
                } else if (thingUiModel.value.isParentalControl) {
                    if (isBlocked || isScheduleBlocked) {
                        // Matches the phone's current Wi-Fi IP against the stations in
                        // addStationList.
                        val isAdminDevice =
                            checkAdministrativeDevice(thingViewModel.addStationList)
                        // The confirmation has OK and Cancel. OK runs stationSaveClick through
                        // errorDialogPositiveClick, while Cancel only runs the no-op negative
                        // action and closes the dialog.
                        if (isAdminDevice) {
                            if (isBlocked)
                                errorDescription.value = getString(R.string.single_block)
                            else
                                errorDescription.value = String.format(
                                    getString(com.bradavo.peopleui.R.string.schedule_block_message),
                                    if (getAppName()
                                            .isEmpty()
                                    ) getString(R.string.app_name) else getAppName()
                                )
                            showErrorDialog.value = true
                            dialogNegativeButton.value = getString(R.string.cancel)
                            errorDialogPositiveClick = {
                                thingViewModel.stationSaveClick()
                            }
                        } else {
                            thingViewModel.stationSaveClick()
                        }
                    } else {
                        thingViewModel.stationSaveClick()
                    }
                } else {
                    // getBlockedStations returns true only when no picked station is marked
                    // blocked in the persona list.
                    if (getBlockedStations()) {
                        if (isBlocked) {
                            // With no persona response the list is empty, so getAdminDevice
                            // returns false and the save runs directly.
                            val stations =
                                thingUiModel.value.personaStationListModelResponse?.stations
                                    ?: emptyList()
                            val isAdminDevice = getAdminDevice(
                                stations,
                                thingViewModel.addStationList
                            )
                            if (isAdminDevice) {
                                showErrorDialog.value = true
                                dialogNegativeButton.value = getString(R.string.cancel)
                                errorDescription.value =
                                    getString(R.string.single_block)
                                errorDialogPositiveClick = {
                                    thingViewModel.stationPersonaSaveClick()
                                }
                            } else {
                                thingViewModel.stationPersonaSaveClick()
                            }
                        } else {
                            thingViewModel.stationPersonaSaveClick()
                        }
                    } else {
                        // No save happens here; the dialog lists the blocked picked stations so
                        // the user can see which ones are in the way.
                        showErrorDialog.value = true
                        errorDescription.value =
                            getBlockedListAsString(blocked)
                    }
                }
            }, stationList = thingUiModel.value.getStationList(),
            onPeopleSelection = thingViewModel::selectionChange
        )
        // Drawn after the main UI so it appears over it. Both buttons run their action first and
        // then clear the actions, the flag and the negative label.
        if (showErrorDialog.value) {
            GenericDialog(
                title = if (getAppName()
                        .isEmpty()
                ) stringResource(R.string.app_name) else getAppName(),
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                negativeButtonText = dialogNegativeButton.value,
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                    dialogNegativeButton.value = ""
                },
                onNegativeClick = {
                    errorDialogNegativeClick()
                    errorDialogNegativeClick = {}
                    errorDialogPositiveClick = {}
                    showErrorDialog.value = false
                    dialogNegativeButton.value = ""
                }
            )
        }
        // The spinner is drawn last, over the dialog, while any flow reports Loading.
        if (showProgressDialog.value) {
            ProgressDialog(Color(android.graphics.Color.parseColor(getPrimaryColor())))
        }
    }

    private fun checkAdministrativeDevice(stations: List<ThingsListItemModel>): Boolean {
        try {
            val wifiMgr =
                applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiMgr.connectionInfo
            val ip = Formatter.formatIpAddress(wifiInfo.ipAddress)

            if (ip.isNotEmpty()) {
                stations.forEach { casastationslist ->
                    if (casastationslist.ipAddress.equals(
                            ip,
                            true
                        )
                    ) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while getting the Wi-Fi info or comparing is printed and treated as "not
            // this phone", so the save goes ahead without confirmation.
            e.printStackTrace()
        }
        return false
    }

    /**
     * True only when a picked station has exactly the phone's IP and its deviceId (ignoring case)
     * also appears in the persona station list. Unlike checkAdministrativeDevice, this method has
     * no try/catch, so an exception reaches the click handler.
     */
    private fun getAdminDevice(
        stations: List<StationPersona>,
        addStationList: List<ThingsListItemModel>
    ): Boolean {
        val wifiMgr =
            applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiMgr.connectionInfo
        val ip = Formatter.formatIpAddress(wifiInfo.ipAddress)
        addStationList.forEach { list ->
            if (list.ipAddress == ip) {
                stations.forEach { personaStations ->
                    if (list.deviceId.equals(personaStations.deviceId, true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * For each persona station, finds the first picked item with the same deviceId (ignoring
     * case); break stops after that match. The item is collected only when blocked is exactly
     * true, so null counts as unblocked. Example: persona A is blocked and B is not, and A and B
     * are picked, so blocked is [A] and the method returns false. A null station list gives an
     * empty result and returns true.
     */
    private fun getBlockedStations(): Boolean {
        blocked = emptyList<ThingsListItemModel>().toMutableList()

        val stations = thingUiModel.value.personaStationListModelResponse?.stations
        for (station in stations.orEmpty()) {
            for (addStationitem in thingViewModel.addStationList) {
                if (addStationitem.deviceId.equals(station.deviceId, true)) {
                    if (station.blocked == true) {
                        blocked.add(addStationitem)
                    }
                    break
                }
            }
        }
        return blocked.size == 0
    }

    /**
     * Builds the unblock_3 header, then one numbered line per station. Example: [X, Y] gives the
     * header, "\n1. X" and "\n2. Y".
     */
    private fun getBlockedListAsString(activeBlockedStations: List<ThingsListItemModel>): String {
        val string = StringBuilder()
        var index = 1
        string.append(getString(R.string.unblock_3))
        activeBlockedStations.forEach {
            string.append("\n")
            string.append(index)
            string.append(". ")
            string.append(it.name)
            index++
        }
        return string.toString()
    }

    /**
     * Refreshes the dashboard from runtime state each time the screen starts. A missing or
     * differently typed "DASHBOARD" value is replaced by a default DashboardResponseModel.
     */
    override fun onStart() {
        thingUiModel.value.also {
            thingUiModel.value = it.copy(
                dashboardResponse = if (runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel)
                    runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel
                else DashboardResponseModel(),
            )
        }
        // Reloads the list for the current mode, so the data is fresh after returning to the
        // screen.
        if (isInternetAvailable()) {
            if (thingUiModel.value.isParentalControl) {
                thingViewModel.loadStationList()
            } else {
                thingViewModel.loadPersonaStationList()
            }
        } else {
            // Without internet nothing is loaded, and the no_internet message is shown in the
            // shared dialog.
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        // super.onStart runs only after the reload has been started or the no-internet dialog has
        // been flagged.
        super.onStart()
    }
}
