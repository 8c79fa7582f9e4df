/*
 * Shows one device's details screen with its traffic chart, data-usage total and pause toggle, and
 * turns the view model's result streams into Compose state. onCreate sets up the window and
 * content and starts one collector per stream. onStart rebuilds the UI model from shared runtime
 * state and requests the device details. Each details Success asks for the graph filters, and each
 * filter Success asks for the graph of the selected tab, so the three loads run in that order.
 * Every collector drives the same progress and error flags, which the page reads to show its
 * dialogs.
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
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
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.thingsui.compose.ThingsDetailsUi
import com.bradavo.thingsui.uimodels.ThingsDetailsUiModel
import com.bradavo.thingsui.viewmodels.ThingsDetailsViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

/**
 * An activity to display things details of a device
 */
class ThingsDetailsActivity : BaseActivity() {

    /**
     * Set in onCreate from the application, so onStart, which runs after onCreate, can read the
     * shared dashboard states.
     */
    private lateinit var runtimeState: IRuntimeState

    /**
     * Running total of upload plus download over the current graph entries; reset to zero before
     * each sum.
     */
    var usage: Double = 0.0

    private val thingsDetailsViewModel: ThingsDetailsViewModel by viewModels()

    //dialog
    private var showErrorDialog = mutableStateOf(false)
    /**
     * Set to true by any collector that gets Loading, and to false by any other outcome.
     */
    var showProgressDialog = mutableStateOf(false)
    /**
     * Holds the text for the error dialog, either the no-internet string or the result of
     * errorHandling for an Error response.
     */
    var errorDescription = mutableStateOf("")
    /**
     * Run once by the error dialog's buttons, then reset to a no-op so a later dialog does not
     * repeat it.
     */
    private var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}

    /**
     * Filled from the launching intent in initialAPI and passed to every graph, enable, disable
     * and navigation call.
     */
    var deviceId = ""
    /**
     * Index into the graph filter list; it picks both the graph type to load and the x-axis
     * labels.
     */
    var currentTab = mutableIntStateOf(0)
    /**
     * These two are plain strings, not Compose state; they are written in the graph collector
     * right after the model update that causes the page to recompose.
     */
    var dataUsage = ""
    var dataType = ""
    /**
     * Starts with only the isBradavoDevice flag; the details, filters and graph entries stay empty
     * until their results arrive.
     */
    var thingsDetailsUiModel = mutableStateOf(
        ThingsDetailsUiModel(
            isBradavoDevice().value
        )
    )

    /**
     * Life cycle of ThingsDetails Activity when screen launched
     */

    override fun onStart() {
        // Read before the model is rebuilt so the new model carries the same device flag as the
        // one built in onCreate.
        val iBradavoDeviceState = isBradavoDevice().value

        // Pull latest values from shared state service if available
        val dashboardResponseModel =
            if (runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel)
                // Each shared state is used only when it has the expected type; a missing or
                // differently typed value falls back to an empty model of that type.
                runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel
            else DashboardResponseModel()
        val dashboardAvailabilityModel =
            if (runtimeState.getAnyState("FEATURES") is DashboardAvailabilityModel)
                runtimeState.getAnyState("FEATURES") as DashboardAvailabilityModel
            else DashboardAvailabilityModel()
        val dashboardRouterMapModel =
            if (runtimeState.getAnyState("ROUTER_MAP") is DashboardRouterMapModel)
                runtimeState.getAnyState("ROUTER_MAP") as DashboardRouterMapModel
            else DashboardRouterMapModel()
        val dashboardMenuListModel =
            if (runtimeState.getAnyState("ROUTER_MODELS") is DashboardMenuListModel)
                runtimeState.getAnyState("ROUTER_MODELS") as DashboardMenuListModel
            else DashboardMenuListModel()

        // Assigns a new state holder, so any details, filters or graph data loaded earlier are
        // dropped until the loads below deliver them again.
        thingsDetailsUiModel = mutableStateOf(
            ThingsDetailsUiModel(
                iBradavoDeviceState,
                dashboardResponse = dashboardResponseModel,
                routerMapResponse = dashboardRouterMapModel,
                routerModelsResponse = dashboardMenuListModel,
                featuresResponse = dashboardAvailabilityModel
            )
        )
        // Issues the details request on every start, so returning to this screen reloads the data.
        initialAPI()
        super.onStart()
    }

    /**
     * Reads the device id, resets the tab, and either starts the details load or reports that
     * there is no connection.
     */
    private fun initialAPI() {
        // When the extra is absent, toString on the null result gives the text "null", which is
        // then used as the id.
        deviceId = intent?.getStringExtra("DEVICE_ID").toString()
        // The graph filter collector reads this index, so the first graph loaded after a restart
        // is always for tab 0.
        currentTab.intValue = 0
        // Without a connection no request is made and no progress dialog appears; only the error
        // dialog is raised.
        if (isInternetAvailable()) {
            thingsDetailsViewModel.loadDeviceDetails(deviceId)
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
    }

    /**
     * Needed for testTagsAsResourceId, which exposes Compose test tags as resource ids.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives the page a model to read before onStart replaces it.
        thingsDetailsUiModel = mutableStateOf(ThingsDetailsUiModel(isBradavoDevice().value))

        // Despite the names, lightStyle is a dark style with a black scrim and is used for the
        // navigation bar, while darkStyle is a light style with white scrims and is used for the
        // status bar.
        val lightStyle = SystemBarStyle.dark(
            resources.getColor(com.bradavo.thingsui.R.color.black)
        )
        val darkStyle = SystemBarStyle.light(
            resources.getColor(com.bradavo.thingsui.R.color.white),
            resources.getColor(com.bradavo.thingsui.R.color.white)
        )

        enableEdgeToEdge(statusBarStyle = darkStyle, navigationBarStyle = lightStyle)
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        // Asks for dark status bar icons so they stay visible on the white status bar.
        windowInsetsController.isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                ThingsDetailsPage()
            }
        }
        // Done after setContent but still before onStart, which is the first place runtimeState is
        // read.
        runtimeState = (application as IBradavoApplication).runtimeState
        // Passed to the view model before any load is started.
        thingsDetailsViewModel.isBradavoDevice = isBradavoDevice().value
        // Each collector runs in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            thingsDetailsViewModel.thingsDeviceDetailsResult.collect { response ->
                if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    thingsDetailsUiModel.value =
                        thingsDetailsUiModel.value.copy(thingsDeviceDetails = response.data)
                    // Starts the second load in the chain; the filters are requested only after
                    // the device details have arrived.
                    thingsDetailsViewModel.loadGraphFilterAPI()
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(response.errorType, response.errorDesc)
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            thingsDetailsViewModel.graphFilterResult.collect { response ->
                if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    thingsDetailsUiModel.value =
                        thingsDetailsUiModel.value.copy(deviceGraphFilter = response.data)
                    // Uses the filter at the current tab; if the filter list or its type is
                    // missing, "min" is used.
                    val graphType =
                        thingsDetailsUiModel.value.deviceGraphFilter?.filters?.get(currentTab.intValue)?.type
                            ?: "min"
                    // The third load in the chain; its result feeds the chart and the usage total.
                    thingsDetailsViewModel.loadGraphAPI(deviceId, graphType)
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(response.errorType, response.errorDesc)
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            thingsDetailsViewModel.graphResult.collect { response ->
                if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    thingsDetailsUiModel.value =
                        thingsDetailsUiModel.value.copy(deviceGraphEntries = response.data)
                    // Reset before summing so a new graph result replaces the old total instead of
                    // adding to it.
                    usage = 0.0

                    // A missing data list counts as empty, and a missing upload or download value
                    // counts as zero.
                    for (item in thingsDetailsUiModel.value.deviceGraphEntries?.data.orEmpty()) {
                        // Worked example: entries (upload 1.5, download 2.0) and (upload null,
                        // download 0.5) give 1.5 + 2.0 + 0 + 0.5 = 4.0.
                        usage = usage + ((item.upload ?: 0.0) + (item.download ?: 0.0))
                    }
                    // The model turns the raw total into a display pair: the first part becomes
                    // the size text, the second the unit text.
                    val dataPair = (thingsDetailsUiModel.value.updateDataUsage(this@ThingsDetailsActivity, usage))
                    dataUsage = dataPair.first
                    dataType = dataPair.second

                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(response.errorType, response.errorDesc)
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            thingsDetailsViewModel.enableDevice.collect { response ->
                if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    // The connected flag is changed on the existing details object, and a copy of
                    // the model is then assigned so the page reads the new value.
                    thingsDetailsUiModel.value.thingsDeviceDetails?.connected2network = true
                    thingsDetailsUiModel.value =
                        thingsDetailsUiModel.value.copy(thingsDeviceDetails = thingsDetailsUiModel.value.thingsDeviceDetails)
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(response.errorType, response.errorDesc)
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            thingsDetailsViewModel.disableDevice.collect { response ->
                if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    // Same as the enable case, but marks the device as disconnected, which the
                    // page shows as paused.
                    thingsDetailsUiModel.value.thingsDeviceDetails?.connected2network = false
                    thingsDetailsUiModel.value =
                        thingsDetailsUiModel.value.copy(thingsDeviceDetails = thingsDetailsUiModel.value.thingsDeviceDetails)
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(response.errorType, response.errorDesc)
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
    }

    /**
     * Displays UI elements of things details
     */
    @Composable
    fun ThingsDetailsPage() {
        // These assignments keep the activity-level state holders across compositions, so the
        // collectors started in onCreate and the dialogs below share the same holders.
        // The progress dialog shows once a load reports Loading.
        showErrorDialog = remember { showErrorDialog }
        // Kept through remember so the page reads the same holders that the collectors write.
        showProgressDialog = remember { showProgressDialog }
        // getPrimaryColor returns a colour string that parseColor turns into the int behind the
        // Compose Color.
        val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
        // The details UI reads thingsDeviceDetails with !!, so it is composed only once the device
        // details are set; the model built in onCreate and onStart carries none until
        // the details Success arrives.
        if (thingsDetailsUiModel.value.thingsDeviceDetails != null) ThingsDetailsUi(
            primaryColor = primaryColor,
            isBradavoDevice = isBradavoDevice().value,
            tabsList = thingsDetailsUiModel.value.deviceGraphFilter?.filters,
            selectedTab = currentTab.intValue,
            deviceName = thingsDetailsUiModel.value.thingsDeviceDetails?.name,
            deviceType = thingsDetailsUiModel.value.thingsDeviceDetails?.type ?: 0,
            isMissingPerfData = thingsDetailsUiModel.value.thingsDeviceDetails?.isMissingPerfData
                ?: false,
            signalStrength = thingsDetailsUiModel.value.thingsDeviceDetails?.signalStrength ?: "",
            isOnline = thingsDetailsUiModel.value.thingsDeviceDetails!!.online,
            isPaused = !thingsDetailsUiModel.value.thingsDeviceDetails!!.connected2network,
            isBlockable = if (thingsDetailsUiModel.value.thingsDeviceDetails?.isBlockable == true) !thingsDetailsViewModel.checkDeviceIsAdmin(thingsDetailsUiModel.value.thingsDeviceDetails?.ipAddress) else false,
            ifType = thingsDetailsUiModel.value.thingsDeviceDetails?.ifType ?: "",
            dataSize = dataUsage,
            dataType = dataType,
            xAxisValues = thingsDetailsUiModel.value.getXAxisData(
                LocalContext.current,
                currentTab.intValue
            ),
            downloadData = thingsDetailsUiModel.value.getDownloadData(),
            uploadData = thingsDetailsUiModel.value.getUploadData(),
            onTabSelected = { tabIndex ->
                switchTab(tabIndex)
            },
            onToggleChanged = {
                updateInternetAccess(it)
            },
            optionsList = thingsDetailsUiModel.value.getOptionsList(LocalContext.current),
            peopleList = thingsDetailsUiModel.value.getBelongsToList(thingsDetailsUiModel.value.thingsDeviceDetails!!),
            onPersonClick = {
                if (it.isPeopleEnabled) {
                    // People details open only for devices where isBradavoDevice is true; otherwise
                    // a tap on a person does nothing. The inner check repeats this one.
                    if(isBradavoDevice().value) {
                        // For people, the profile extras are added only when isBradavoDevice is
                        // true; the surrounding check already requires this, so they are always
                        // added here.
                        val intent = Intent("com.bradavo.peopleui.PEOPLE_DETAIL_ACTIVITY")
                        intent.setPackage(packageName)
                        if (isBradavoDevice().value) {
                            intent.putExtra("NAME", it.name)
                            intent.putExtra("PROFILE_ID", it.profileId)
                            intent.putExtra("IS_BLOCKED", it.isBlocked)
                            intent.putExtra("IS_SCHEDULED_BLOCKED", it.isScheduledBlocked)
                        }
                        startActivity(intent)
                    }
                } else {
                    // A person entry without people enabled opens the place detail screen, using
                    // its profileId as the place id.
                    val intent = Intent("com.bradavo.placesui.PLACE_DETAIL_ACTIVITY")
                    intent.setPackage(packageName)
                    intent.putExtra("PLACE_ID", it.profileId)
                    startActivity(intent)
                }
            },
            onAdditionalDetailsClick = {
                //AdditionalDetail Screen Intent
                val intent = Intent("com.bradavo.thingsui.ADDITIONAL_DETAILS_PAGE")
                intent.setPackage(packageName)
                intent.putExtra("DEVICE_ID", deviceId)
                startActivity(intent)
            },
            onPriorityClick = {
                val intent = Intent("com.bradavo.networksui.MY_PRIORITIES").setPackage(packageName)
                startActivity(intent)
            },
            onBackClick = {
                this.onBackPressedDispatcher.onBackPressed()
            },
            onEditClick = {
                val intent = Intent("com.bradavo.thingsui.EDIT_THINGS_PAGE")
                intent.setPackage(packageName)
                intent.putExtra(
                    "THINGS_NAME",
                    thingsDetailsUiModel.value.thingsDeviceDetails?.name
                )
                intent.putExtra("DEVICE_ID", deviceId)
                startActivity(intent)
            }
        )
        // Both dialog buttons close the dialog the same way: they run the stored callback, clear
        // both callbacks, then hide it.
        if (showErrorDialog.value) {
            val positive = stringResource(com.bradavo.thingsui.R.string.ok)
            // Falls back to the app_name string resource when appName is empty.
            val title = appName
            val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
            GenericDialog(
                title = title.ifEmpty { stringResource(com.bradavo.thingsui.R.string.app_name) },
                description = errorDescription.value,
                positiveText = positive,
                color = primaryColor,
                positiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                negativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                }
            )
        }
        // Drawn after the page and the error dialog, so it sits above the page while any load is
        // in progress.
        if (showProgressDialog.value) {
            ProgressDialog(Color(android.graphics.Color.parseColor(getPrimaryColor())))
        }
    }

    /**
     * Perform interactions on selecting data chart tab
     *
     * @param tabIndex : Chart Tab Index
     *
     */

    private fun switchTab(tabIndex: Int) {
        // Tapping the tab that is already selected does not reload the graph.
        if (currentTab.intValue != tabIndex) {
            // The graph type comes from the new tab index, before currentTab is updated; a missing
            // filter list or type falls back to "min".
            val graphType =
                thingsDetailsUiModel.value.deviceGraphFilter?.filters?.get(tabIndex)?.type
                    ?: "min"
            thingsDetailsViewModel.loadGraphAPI(deviceId, graphType)
        }
        // Updated even when unchanged; changing it recomposes the page with the new tab selected
        // and the x-axis labels for that tab.
        currentTab.intValue = tabIndex
    }

    /**
     * Perform user blocking or unblocking action on clicking on toggle switch
     *
     * @param shouldEnable : Boolean to decide whether to enable or disable user
     *
     */
    private fun updateInternetAccess(shouldEnable: Boolean) {
        // Turning the toggle on enables the device and turning it off disables it; the enable and
        // disable collectors then update the paused state.
        if (shouldEnable) thingsDetailsViewModel.enableDevice(deviceId) else thingsDetailsViewModel.disableDevice(
            deviceId
        )
    }
}
