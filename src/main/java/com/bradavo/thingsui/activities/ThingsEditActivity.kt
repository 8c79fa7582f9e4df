/*
 * Hosts the Compose screen that edits one device's name, its person profile and its place.
 * onCreate copies the device name and id from the launching intent into EditThingsViewModel, sets
 * the content and starts one coroutine per view-model flow, each handing its emissions to a
 * collector object built around this activity. onStart rebuilds thingsEditUiModel from the
 * dashboard and router map held in the runtime state, then asks the view model for device details.
 * The composable page turns person and place taps into view-model calls. Some of these calls wait
 * behind a confirmation dialog, their action parked in errorDialogPositiveClick until the user
 * answers.
 */
package com.bradavo.thingsui.activities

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
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.thingsui.R
import com.bradavo.thingsui.compose.EditThingsUi
import com.bradavo.thingsui.uimodels.ThingsEditUiModel
import com.bradavo.thingsui.viewmodels.EditThingsViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class ThingsEditActivity : BaseActivity() {
    internal val editThingsViewModel: EditThingsViewModel by viewModels()
    /**
     * Replaced by a fresh state holder in onCreate and again on every initialAPI run; the page
     * reads .value from whichever holder the field points to when it composes.
     */
    internal var thingsEditUiModel: MutableState<ThingsEditUiModel> =
        mutableStateOf(
            ThingsEditUiModel(
                isBradavoDevice().value
            )
        )

    /**
     * Drives the single OK dialog used for load errors, missing internet and refusals to block the
     * phone running the app.
     */
    internal var showErrorDialog: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Drives the Move/Cancel confirmation shown before a device leaves a different, non-empty
     * profile or place.
     */
    internal var showPeopleErrorDialog: MutableState<Boolean> = mutableStateOf(false)
    internal var showProgressDialog: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Message shared by both dialogs; whichever handler last opened a dialog wrote it.
     */
    internal var errorDescription: MutableState<String> = mutableStateOf("")
    /**
     * Deferred action for the positive button of either dialog; each button handler runs it, then
     * resets both actions to no-ops so a later dialog cannot fire it again.
     */
    internal var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}
    private lateinit var runtimeState: IRuntimeState
    private var deviceId = ""
    /**
     * Selections written by the page's click handlers; deferred dialog actions read these when the
     * user confirms, not when the dialog opens.
     */
    internal var selectedPlaceId = mutableStateOf("")
    internal var selectedProfileId = mutableStateOf("")
    private var routerMapResponse = DashboardRouterMapModel()


    /**
     * initialAPI runs before super.onStart() on every start, so returning to the screen rebuilds
     * the UI model and reloads device details; it needs runtimeState, which onCreate has already
     * set because onCreate always precedes onStart.
     */
    override fun onStart() {
        initialAPI()

        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.thingsEditUiModel = mutableStateOf(
            ThingsEditUiModel(
                isBradavoDevice().value
            )
        )

        // Gives a white status bar with dark icons and a black navigation bar;
        // isAppearanceLightStatusBars is then set again to force dark status-bar icons.
        val darkThemeColor = resources.getColor(R.color.black)
        val darkScrim = resources.getColor(R.color.black)
        val lightThemeColor = resources.getColor(R.color.white)
        val lightScrim = resources.getColor(R.color.white)

        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(lightThemeColor, lightScrim),
            navigationBarStyle = SystemBarStyle.dark(darkScrim)
        )

        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true

        editThingsViewModel.name = "${intent.getStringExtra("THINGS_NAME")}"
        // The string template turns a missing extra into the literal text "null" rather than a
        // Kotlin null, so name and deviceId are never null here.
        editThingsViewModel.deviceId = "${intent.getStringExtra("DEVICE_ID")}"
        // Seeds the form with the intent name so the field starts filled; copy keeps every other
        // form value.
        editThingsViewModel.thingsEditFormState =
            editThingsViewModel.thingsEditFormState.copy(name = editThingsViewModel.name)

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = false },
                color = MaterialTheme.colorScheme.background
            ) {
                EditThingsPage()
            }
        }

        val application = application as IBradavoApplication
        runtimeState = application.getRuntimeState()
        // The stored entry is used only if it is a DashboardRouterMapModel; a missing or
        // differently typed entry gives an empty model.
        routerMapResponse =
            if (runtimeState.getAnyState("ROUTER_MAP") is DashboardRouterMapModel)
                runtimeState.getAnyState("ROUTER_MAP") as DashboardRouterMapModel
            else
                DashboardRouterMapModel()

        // bradavoDevice is set before the collectors start, so handlers of the first emissions see
        // it.
        editThingsViewModel.isBradavoDevice = isBradavoDevice().value
        // Each collector runs in lifecycleScope until the activity is destroyed, and every
        // emission gets a new collector object wrapping this activity.
        lifecycleScope.launch {
            editThingsViewModel.deviceBelonging.collect {
                DeviceBelongingCollector(this@ThingsEditActivity).emit(it)
            }
        }

        lifecycleScope.launch {
            editThingsViewModel.peopleList.collect {
                PeopleListCollector(this@ThingsEditActivity).emit(it)
            }
        }

        lifecycleScope.launch {
            editThingsViewModel.personaList.collect {
                PersonaListCollector(this@ThingsEditActivity).emit(it)
            }
        }

        lifecycleScope.launch {
            editThingsViewModel.placesResult.collect {
                PlacesListCollector(this@ThingsEditActivity).emit(it)
            }
        }

        lifecycleScope.launch {
            editThingsViewModel.renameDevice.collect {
                RenameDeviceCollector(this@ThingsEditActivity).emit(it)
            }
        }

        lifecycleScope.launch {
            editThingsViewModel.personaControlRemoveStation.collect {
                PersonaRemoveStationCollector(this@ThingsEditActivity).emit(it)
            }
        }

        lifecycleScope.launch {
            editThingsViewModel.stationListSave.collect {
                AddPersonaCollector(this@ThingsEditActivity).emit(it)
            }
        }

        lifecycleScope.launch {
            editThingsViewModel.addDeviceToProfile.collect {
                ThingsEditResponseCollector<Unit>(this@ThingsEditActivity).emit(it)
            }
        }

        lifecycleScope.launch {
            editThingsViewModel.addPlaceToDevice.collect {
                AddPlaceCollector(this@ThingsEditActivity).emit(it)
            }
        }

        lifecycleScope.launch {
            editThingsViewModel.thingsDeviceDetailsResult.collect {
                DeviceDetailsCollector(this@ThingsEditActivity).emit(it)
            }
        }
    }

    /**
     * Builds the UI model from runtime state and then either starts the device-details request or
     * opens the OK dialog with a reason.
     */
    private fun initialAPI() {
        deviceId = "${intent.getStringExtra("DEVICE_ID")}"
        val bradavoDevice = isBradavoDevice().value
        // Both runtime-state reads fall back to empty models, so absent dashboard or router data
        // never throws here.
        val mainDashboardResponse =
            if (runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel)
                runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel
            else
                DashboardResponseModel()
        val routerMapResponse =
            if (runtimeState.getAnyState("ROUTER_MAP") is DashboardRouterMapModel)
                runtimeState.getAnyState("ROUTER_MAP") as DashboardRouterMapModel
            else
                DashboardRouterMapModel()
        // Assigns a new state holder instead of writing .value; the page picks it up the next time
        // it composes.
        thingsEditUiModel = mutableStateOf(
            ThingsEditUiModel(
                bradavoDevice,
                routerMapResponse = routerMapResponse,
                dashboardResponse = mainDashboardResponse
            )
        )

        // An empty router list, which includes a missing ROUTER_MAP entry, shows a generic error
        // and skips the request; no internet does the same with its own message.
        if (thingsEditUiModel.value.routerMapResponse.routers.isEmpty()) {
            showErrorDialog.value = true
            errorDescription.value = getString(R.string.an_error_occurred_please_try_again)
        } else {

            if (isInternetAvailable())
                editThingsViewModel.loadDeviceDetails(deviceId)
            else {
                showErrorDialog.value = true
                errorDescription.value =
                    getString(com.bradavo.baseui.R.string.no_internet)
            }
        }
    }

    /**
     * Passes the form state, person and place lists and the click handlers to EditThingsUi, then
     * overlays up to three dialogs, each shown while its flag is true.
     */
    @Composable
    fun EditThingsPage() {
        // The error flag keeps its field instance, so a value written before first composition is
        // kept; the progress state replaces its field instance. The progress dialog starts out
        // shown unless an error is already pending.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { mutableStateOf(!showErrorDialog.value) }

        val state = editThingsViewModel.thingsEditFormState
        // The !! reads throw if the device details, their profile or place, or those ids are null,
        // so all of them must be present whenever this page composes.
        EditThingsUi(
            editFormState = state,
            firstNameValidator = editThingsViewModel::validateFirstName,
            primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
            peopleList = thingsEditUiModel.value.setProfiles(
                thingsEditUiModel.value.isPeopleEnabled,
                thingsEditUiModel.value.thingsDeviceDetails?.profile?.id!!
            ),
            placeList = thingsEditUiModel.value.getPlacesList(thingsEditUiModel.value.thingsDeviceDetails?.place?.id!!),
            deviceType = thingsEditUiModel.value.thingsDeviceDetails?.type ?: 0,
            onPersonClick = { profile ->
                selectedProfileId.value = profile.profileId
                thingsEditUiModel.value.blocked = profile.isBlocked
                thingsEditUiModel.value.scheduleBlocked = profile.isScheduledBlocked
                thingsEditUiModel.value.newPeoplePlaceName = profile.name ?: ""

                if (thingsEditUiModel.value.isPeopleEnabled) {
                    // True when the blocked device is the phone running the app
                    val isSameDevice = if (thingsEditUiModel.value.blocked || thingsEditUiModel.value.scheduleBlocked) {
                        // Compares this phone's Wi-Fi IPv4 address, formatted from WifiManager's
                        // integer, with the device's address ignoring case; only a blocked or
                        // schedule-blocked target profile triggers the check.
                        val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
                        val ipAddress = Formatter.formatIpAddress(wm.connectionInfo.ipAddress)
                        ipAddress.equals(thingsEditUiModel.value.thingsDeviceDetails?.ipAddress, true)
                    } else {
                        false
                    }
                    // Moving this phone into a blocked profile is refused with the OK dialog,
                    // worded for a full block or for a scheduled one.
                    if (isSameDevice) {
                        val errorStr = if (thingsEditUiModel.value.blocked)
                            getString(R.string.single_block)
                        else
                            this@ThingsEditActivity.getString(R.string.scheduling_block)

                        showErrorDialog.value = true
                        errorDescription.value = errorStr
                        errorDialogPositiveClick = {
                            editThingsViewModel.clearErrors()
                        }
                    } else if (thingsEditUiModel.value.thingsDeviceDetails?.profile?.name!!.isNotEmpty() && thingsEditUiModel.value.thingsDeviceDetails?.profile?.name != thingsEditUiModel.value.newPeoplePlaceName) {
                        // Asks before moving away from a different, non-empty profile: a device in
                        // "Kids" tapped onto "Adults" gets the Move prompt, while tapping "Kids"
                        // again, or a device whose profile name is empty, assigns at once; profile
                        // name !! throws if that name is null.
                        val errorStr = getString(
                            R.string.move_place,
                            thingsEditUiModel.value.thingsDeviceDetails?.name,
                            thingsEditUiModel.value.thingsDeviceDetails?.profile?.name,
                            thingsEditUiModel.value.newPeoplePlaceName
                        )

                        // The stored action reads selectedProfileId when Move is tapped.
                        showPeopleErrorDialog.value = true
                        errorDescription.value = errorStr
                        errorDialogPositiveClick = {
                            editThingsViewModel.loadAddDeviceToProfile(selectedProfileId.value)
                        }
                    } else {
                        // Same or empty current profile: assign the selected profile without
                        // asking.
                        editThingsViewModel.loadAddDeviceToProfile(selectedProfileId.value)
                    }
                } else {
                    // With people disabled, only a full block, not a scheduled one, is checked
                    // against this phone's IP, and every accepted choice goes through
                    // personaRemoveApi.
                    if (thingsEditUiModel.value.blocked) {
                        val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
                        val ipAddress = Formatter.formatIpAddress(wm.connectionInfo.ipAddress)
                        if (ipAddress.equals(thingsEditUiModel.value.thingsDeviceDetails?.ipAddress, true)) {
                            val errorStr = getString(R.string.single_block)
                            showErrorDialog.value = true
                            errorDescription.value = errorStr
                            // Here the clear-errors action is stored for the negative button,
                            // while the OK handler clears errors by itself.
                            errorDialogNegativeClick = {
                                editThingsViewModel.clearErrors()
                            }
                        } else if (thingsEditUiModel.value.thingsDeviceDetails?.profile?.name!!.isNotEmpty() && thingsEditUiModel.value.thingsDeviceDetails?.profile?.name != thingsEditUiModel.value.newPeoplePlaceName) {
                            val errorStr = getString(
                                R.string.move_place,
                                thingsEditUiModel.value.thingsDeviceDetails?.name,
                                thingsEditUiModel.value.thingsDeviceDetails?.profile?.name,
                                thingsEditUiModel.value.newPeoplePlaceName
                            )
                            showPeopleErrorDialog.value = true
                            errorDescription.value = errorStr
                            errorDialogPositiveClick = {
                                personaRemoveApi()
                            }
                        } else {
                            personaRemoveApi()
                        }
                    } else if (thingsEditUiModel.value.thingsDeviceDetails?.profile?.name!!.isNotEmpty() && thingsEditUiModel.value.thingsDeviceDetails?.profile?.name != thingsEditUiModel.value.newPeoplePlaceName) {
                        val errorStr = getString(
                            R.string.move_place,
                            thingsEditUiModel.value.thingsDeviceDetails?.name,
                            thingsEditUiModel.value.thingsDeviceDetails?.profile?.name,
                            thingsEditUiModel.value.newPeoplePlaceName
                        )

                        showPeopleErrorDialog.value = true
                        errorDescription.value = errorStr
                        errorDialogPositiveClick = {
                            personaRemoveApi()
                        }
                    } else {
                        personaRemoveApi()
                    }
                }
            },
            onPlaceClick = { place ->
                selectedPlaceId.value = place.placeId
                thingsEditUiModel.value.newPeoplePlaceName = place.name
                if (thingsEditUiModel.value.thingsDeviceDetails?.place?.name!!.isNotEmpty() && thingsEditUiModel.value.thingsDeviceDetails?.place?.name != thingsEditUiModel.value.newPeoplePlaceName) {
                    // Same prompt rule for places: confirmation only when the device already has a
                    // different, non-empty place name; the confirmed action reads selectedPlaceId
                    // and the device id when Move is tapped.
                    val errorStr = getString(
                        R.string.move_place,
                        thingsEditUiModel.value.thingsDeviceDetails?.name,
                        thingsEditUiModel.value.thingsDeviceDetails?.place?.name,
                        thingsEditUiModel.value.newPeoplePlaceName
                    )
                    showPeopleErrorDialog.value = true
                    errorDescription.value = errorStr
                    errorDialogPositiveClick = {
                        editThingsViewModel.loadAddPlace(
                            selectedPlaceId.value,
                            thingsEditUiModel.value.thingsDeviceDetails?.deviceId!!
                        )
                    }
                } else
                    editThingsViewModel.loadAddPlace(
                        selectedPlaceId.value,
                        thingsEditUiModel.value.thingsDeviceDetails?.deviceId!!
                    )
            },
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            },
            onApply = {
                editThingsViewModel.deviceRename(this)
            }
        )

        // OK clears view-model errors, runs the stored action, then resets both actions before
        // hiding, so a stored action fires at most once.
        if (showErrorDialog.value)
            // The title is getAppName() unless it is empty, in which case the app_name resource is
            // used.
            GenericDialog(
                title = getAppName().ifEmpty { stringResource(id = R.string.app_name) },
                description = errorDescription.value,
                positiveText = stringResource(R.string.ok),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                positiveClick = {
                    editThingsViewModel.clearErrors()
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                negativeClick = {
                    editThingsViewModel.clearErrors()
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                }
            )

        // Move runs the stored action; Cancel runs the negative action and also hides the OK
        // dialog. Neither button calls clearErrors, unlike the OK dialog.
        if (showPeopleErrorDialog.value)
            GenericDialog(
                title = getAppName().ifEmpty { stringResource(id = R.string.app_name) },
                description = errorDescription.value,
                positiveText = getString(R.string.move),
                negativeText = getString(R.string.cancel),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                positiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showPeopleErrorDialog.value = false
                },
                negativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showPeopleErrorDialog.value = false
                    showErrorDialog.value = false
                }
            )

        if (showProgressDialog.value)
            ProgressDialog(
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
            )
    }

    /**
     * Chooses between adding the device to the selected persona and removing it from its current
     * one. With no profile or an empty profile id it calls loadAddPersona with selectedProfileId.
     * Otherwise it sends the station list built for the current profile to
     * loadPersonaControlRemoveStation.
     */
    fun personaRemoveApi() {
        try {
            // The checks short-circuit left to right, so the id!! runs only after the null tests
            // have passed and cannot throw here.
            if (thingsEditUiModel.value.thingsDeviceDetails?.profile == null
                || thingsEditUiModel.value.thingsDeviceDetails?.profile?.id == null
                || thingsEditUiModel.value.thingsDeviceDetails?.profile?.id!!.isEmpty()
            ) {
                editThingsViewModel.loadAddPersona(
                    selectedProfileId.value,
                    thingsEditUiModel.value.thingsDeviceDetails?.deviceId!!
                )
            } else {
                editThingsViewModel.loadPersonaControlRemoveStation(
                    thingsEditUiModel.value.getSelectedThingsListForRemovePersona(
                        thingsEditUiModel.value.thingsDeviceDetails?.deviceId!!,
                        thingsEditUiModel.value.thingsDeviceDetails?.profile?.id!!
                    )
                )
            }
        } catch (ex: Exception) {
            // Any exception while building or sending the removal falls back to adding the
            // persona; this deviceId!! sits outside the try, so a null device id still throws.
            editThingsViewModel.loadAddPersona(
                selectedProfileId.value,
                thingsEditUiModel.value.thingsDeviceDetails?.deviceId!!
            )
        }
    }


    /**
     * Maps a persona-list error to display text, checking the message before the error code, with
     * matches ignoring case; the two not-found messages give an empty string. Examples: (100,
     * "Persona not found") gives "", (100, "Timeout") gives "Timeout", and (500, "Timeout") goes
     * to errorHandling.
     */
    fun personaListErrorHandling(errorType: Int, errorDesc: String): String {
        return if (errorDesc.equals("not communicating with router", true)) {
            application.getString(R.string.m_no_response_server)
        } else if (errorDesc.equals("no persona found for user", true) || errorDesc.equals("persona not found", true)) {
            ""
        } else {
            when (errorType) {
                // Code 100 passes the server message through unchanged; every other code uses the
                // inherited errorHandling.
                100 -> {
                    errorDesc
                }

                else -> errorHandling(
                    errorType,
                    errorDesc
                )
            }
        }
    }
}
