/*
 * Shows the My Network screen: networks, equipment, services and usage, one per tab, with taps
 * sending intents to other screens inside this app's package. onCreate sets the Compose content
 * and reads the cached router map from the app's runtime state. It then starts one lifecycleScope
 * coroutine per ViewModel flow, and each flow is collected by a collector object built with this
 * Activity. onStart rebuilds networkUiModel and starts the loads for the current tab, and
 * switchTab does the same when the user picks another tab. Each load uses either the ViewModel's
 * Bradavo calls or its Apigee calls that take account credentials. The page reads the mutable
 * states held here, so collectors and click handlers change the screen by writing to those states.
 */
package com.bradavo.networkui.activities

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
import com.bradavo.networks.model.Primary
import com.bradavo.networks.model.SecondaryNetEntity
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.EquipmentRemovePopupUi
import com.bradavo.networkui.compose.MyNetworkUi
import com.bradavo.networkui.uimodels.NetworkUiModel
import com.bradavo.networkui.utils.NetworkConstants
import com.bradavo.networkui.viewmodels.NetworkViewModel
import com.bradavo.uitoolkit.compose.basic.BottomMenuItems
import com.bradavo.uitoolkit.compose.basic.mynetwork.EquipmentListModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.ServiceListModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.models.UsageListItemModel
import com.bradavo.utils.DateAndTimeFormat
import kotlinx.coroutines.launch

/**
 * The state fields below are Compose mutable states. A write to their value from a collector, a
 * lifecycle method or a click handler recomposes MyNetworksPage. Plain fields such as
 * deleteRouterMac and the dialog callbacks do not trigger recomposition.
 */
class MyNetworkActivity : BaseActivity() {
    // ViewModel instance for handling network-related data
    internal val networkViewModel: NetworkViewModel by viewModels()

    // Stores the MAC address of a router pending deletion
    private var deleteRouterMac: String = ""

    // State holder for all UI-related network data
    internal var networkUiModel = mutableStateOf(
        NetworkUiModel(isBradavoDevice = isBradavoDevice().value ?: false, dateAndTimeFormat = null)
    )

    // Dialog visibility states
    internal var showErrorDialog = mutableStateOf(false)
    /**
     * Set to true by removeEquipment. It goes back to false when the popup is dismissed and when
     * its delete button is pressed. Unlike the internal states next to it, only this class can
     * reach it.
     */
    private var removeEquipmentDialog = mutableStateOf(false)
    /**
     * MyNetworksPage assigns a new remembered state to this field while composing. Code that shows
     * or hides the spinner should write through the field at the time it acts, not through a
     * reference saved earlier.
     */
    internal var showProgressDialog = mutableStateOf(false)

    // Error message shown in dialogs
    internal var errorDescription = mutableStateOf("")

    // Tracks the currently selected tab index
    private var currentTab = mutableIntStateOf(0)

    // Callback actions for error dialog buttons
    internal var errorDialogPositiveClick: () -> Unit = {}
    /**
     * After either button of the error dialog runs its callback, both callbacks are reset to
     * no-ops. Each callback therefore fires at most once per showing, and must be set again before
     * the next error that needs it.
     */
    private var errorDialogNegativeClick: () -> Unit = {}

    // Router map loaded from the runtime state
    var routerMapResponse: DashboardRouterMapModel = DashboardRouterMapModel()

    // Shared runtime state across the app
    internal lateinit var runtimeState: IRuntimeState


    /**
     * runtimeState is lateinit and is first assigned here. onStart, applyRuntimeModels and the
     * add-menu handler all read it, so the assignment must stay in onCreate, which runs before any
     * of them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Call onCreate() of parent
        super.onCreate(savedInstanceState)

        // Initialize the UI model state
        networkUiModel = mutableStateOf(
            NetworkUiModel(isBradavoDevice = isBradavoDevice().value ?: false, dateAndTimeFormat = null)
        )

        // Enable edge-to-edge: a light status bar and a dark navigation bar
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.white)
            ),
            navigationBarStyle = SystemBarStyle.dark(
                getResources().getColor(R.color.black)
            )
        )
        // Asks for dark status-bar icons so they stay visible against the white status bar set
        // just above.
        val windowInsetsControllerCompat =
            WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsControllerCompat.isAppearanceLightStatusBars = true

        // The content only calls MyNetworksPage. Everything the page shows comes from the
        // Activity's states, so data that arrives later redraws it without calling setContent
        // again.
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = false },
                color = MaterialTheme.colorScheme.background
            ) {
                MyNetworksPage()
            }
        }

        // Fetch runtime state from Application class
        runtimeState = (application as IBradavoApplication).runtimeState

        // Retrieve router map response from the runtime store
        routerMapResponse =
            if (runtimeState.getAnyState("ROUTER_MAP") is DashboardRouterMapModel)
                // The key is read twice, once for the type check and once for the cast. A missing
                // entry or a value of any other type gives an empty DashboardRouterMapModel, so
                // the field never holds null.
                runtimeState.getAnyState("ROUTER_MAP") as DashboardRouterMapModel
            else DashboardRouterMapModel()

        // Start observing all ViewModel StateFlows so UI updates when data changes

        // Collect general network data
        lifecycleScope.launch {
            // Each flow gets its own launch because collect suspends for as long as the flow keeps
            // emitting. Putting two collects in one coroutine would stop the second from ever
            // starting. lifecycleScope cancels all of these coroutines when the Activity is
            // destroyed.
            networkViewModel.networkData.collect(networkDataCollector())
        }

        //  Collect list of apigee networks
        lifecycleScope.launch {
            networkViewModel.apigeeNetworksResult.collect(apigeeNetworksCollector())
        }

        // Collect primary network data
        lifecycleScope.launch {
            networkViewModel.primaryNetwork.collect(primaryNetworkCollector())
        }

        // Collect dashboard data
        lifecycleScope.launch {
            networkViewModel.dashboardData.collect(dashboardDataCollector())
        }

        // Collect equipment details for Bradavo devices
        lifecycleScope.launch {
            networkViewModel.equipmentResult.collect(equipmentResultCollector())
        }

        // Collect equipment results for non-Bradavo devices
        lifecycleScope.launch {
            networkViewModel.apigeeEquipmentResult.collect(apigeeEquipmentCollector())
        }

        // Collect detailed Apigee equipment info
        lifecycleScope.launch {
            networkViewModel.apigeeEquipmentDetailResult.collect(apigeeEquipmentDetailCollector())
        }

        // Collect Apigee device status
        lifecycleScope.launch {
            networkViewModel.apigeeDeviceStatus.collect(apigeeDeviceStatusCollector())
        }

        // Collect application ID list
        lifecycleScope.launch {
            networkViewModel.applicationIdList.collect(applicationIdListCollector())
        }

        // Collect list of usage devices
        lifecycleScope.launch {
            networkViewModel.usageDevicesList.collect(usageDevicesListCollector())
        }

        // Collect router map details
        lifecycleScope.launch {
            networkViewModel.routerMapList.collect(routerMapListCollector())
        }

        // Collect router agent list
        lifecycleScope.launch {
            networkViewModel.routerAgentList.collect(routerAgentListCollector())
        }

        // Collect Servify service details
        lifecycleScope.launch {
            networkViewModel.servifyDetailResponse.collect(servifyDetailCollector())
        }

        // Collect delete equipment API results
        lifecycleScope.launch {
            networkViewModel.deleteEquipmentResult.collect(deleteEquipmentCollector())
        }
    }

    /**
     * Runs each time the screen becomes visible, including when the user returns from a detail
     * page. Each visit replaces the whole networkUiModel, which drops data written earlier until
     * the new loads deliver. The visit also reloads only the selected tab.
     */
    override fun onStart() {
        // Initialize UI model with current state
        networkUiModel.value =
            NetworkUiModel(
                isBradavoDevice = isBradavoDevice().value ?: false,
                dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build()
            )

        // Set bradavo device data inside the viewmodel
        networkViewModel.isBradavoDevice = isBradavoDevice().value ?: false

        // Load data for the currently selected tab
        when (currentTab.intValue) {

            // Bradavo devices read cached dashboard and router data from runtime state before
            // loading; other devices load through the Apigee calls with account credentials
            // instead.
            0 -> { // **Network Tab**
                // The flag is compared with true, so a null value takes the non-Bradavo Apigee
                // path.
                if (isBradavoDevice().value == true) {
                    // The cached models are applied before the internet check, so they are still
                    // shown when the device is offline and the error dialog appears.
                    applyRuntimeModels()
                    if (isInternetAvailable()) {
                        networkViewModel.loadNetworkScreen()
                        networkViewModel.loadSsidPrimary()
                        networkViewModel.loadDashboardData()
                    } else {
                        showNoInternet()
                    }
                } else {
                    if (isInternetAvailable()) {
                        // The network list call takes the access token, org ID, client ID and
                        // serial number. The equipment call on tab 1 takes the same values except
                        // the org ID.
                        networkViewModel.apigeeNetworkList(
                            getAccessToken(),
                            getOrgId(),
                            getClientId(),
                            getSerialNumber()
                        )
                    } else {
                        showNoInternet()
                    }
                }
            }

            1 -> { // **Equipment Tab**
                if (isBradavoDevice().value == true) {
                    applyRuntimeModels()
                    if (isInternetAvailable()) {
                        networkViewModel.loadEquipmentData()
                    } else {
                        showNoInternet()
                    }
                } else {
                    if (isInternetAvailable()) {
                        networkViewModel.loadApigeeSubscriberSearchData(
                            getAccessToken(),
                            getClientId(),
                            getSerialNumber()
                        )
                    } else {
                        showNoInternet()
                    }
                }
            }

            // Unlike switchTab, this branch loads for both device kinds; switchTab loads tab 2
            // only for Bradavo devices.
            2 -> {
                applyRuntimeModels()
                if (isInternetAvailable()) {
                    networkViewModel.loadDashboardData()
                    networkViewModel.fetchApplicationId()
                } else {
                    showNoInternet()
                }
            }

            3 -> {
                applyRuntimeModels()
                if (isInternetAvailable()) {
                    networkViewModel.fetchUsageDevicesList("")
                } else {
                    showNoInternet()
                }
            }
        }
        // The parent's onStart is called last, after the loads for the tab have been started.
        super.onStart()
    }

    // Fetches dashboard and router data from RuntimeState,
    // applies them to the UI model for display in Compose.
    private fun applyRuntimeModels() {
        // The current model is read once and copied with the four cached models. Every other field
        // of the model, such as the date format set in onStart, keeps its value.
        val state = networkUiModel.value

        // Each key is read twice and type-checked. A missing entry or a value of another type
        // falls back to a default-constructed model, so the copy below never gets null for any of
        // the four fields.
        val dashboard = if (runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel)
            runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel
        else DashboardResponseModel()
        val features = if (runtimeState.getAnyState("FEATURES") is DashboardAvailabilityModel)
            runtimeState.getAnyState("FEATURES") as DashboardAvailabilityModel
        else DashboardAvailabilityModel()
        val routerMap = if (runtimeState.getAnyState("ROUTER_MAP") is DashboardRouterMapModel)
            runtimeState.getAnyState("ROUTER_MAP") as DashboardRouterMapModel
        else DashboardRouterMapModel()
        val routerTypes = if (runtimeState.getAnyState("ROUTER_MODELS") is DashboardMenuListModel)
            runtimeState.getAnyState("ROUTER_MODELS") as DashboardMenuListModel
        else DashboardMenuListModel()

        networkUiModel.value = state.copy(
            networkDashboardResponse = dashboard,
            featuresResponse = features,
            routerMapResponse = routerMap,
            routerModelsResponse = routerTypes
        )
    }

    // Displays the error dialog when there is no internet connection
    private fun showNoInternet() {
        // Only shows the dialog and sets its text. No callbacks are set here, so OK and cancel
        // just close the dialog unless some other code set errorDialogPositiveClick or
        // errorDialogNegativeClick beforehand.
        showErrorDialog.value = true
        errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
    }

    /**
     * Reading networkUiModel.value, currentTab and the dialog states here subscribes the page to
     * them. Any later write recomposes it and recomputes every list passed to MyNetworkUi.
     */
    @Composable
    fun MyNetworksPage() {
        // The error dialog state keeps the instance set before the first composition; the progress
        // dialog state is replaced with a fresh remembered instance that starts visible unless
        // onStart already raised the no-internet error, since then nothing is loading.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { mutableStateOf(!showErrorDialog.value) }

        // Every colour on the page comes from parsing the getPrimaryColor() string with
        // android.graphics.Color.parseColor. That function throws IllegalArgumentException for a
        // string it cannot parse. isPeopleVisible needs both the model's flag and a Bradavo
        // device, and a null device flag counts as false.
        MyNetworkUi(
            primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
            selectedTab = currentTab.intValue,
            isBradavoDevice = isBradavoDevice().value ?: false,
            isUsageAvailable = networkUiModel.value.isUsageAvailable(),
            networksList = networkUiModel.value.getNetworkList(),
            equipmentList = networkUiModel.value.getEquipmentList(),
            serviceList = networkUiModel.value.getServiceList(LocalContext.current),
            usageList = networkUiModel.value.getUsageList(),
            date = networkUiModel.value.getAlertTime(),
            shortcutsList = networkUiModel.value.getShortcuts(),
            isPeopleVisible = networkUiModel.value.isPeopleVisible() &&
                    (isBradavoDevice().value ?: false),
            addMenuItems = networkUiModel.value.getAddMenuItems(LocalContext.current),
            onEquipmentSelected = { viewEquipment(it) },
            onEquipmentRemoved = { removeEquipment(it) },
            onServiceClicked = { serviceListItemClicked(it) },
            onUsageDeviceSelected = { deviceSelected(it) },
            onNetworkSelected = { viewNetwork(it) },
            onShortcutsClicked = {
                startActivity(Intent(it).setPackage(packageName))
            },
            onAddMenuSelected = {
                val isRouter = it == "com.bradavo.home.SCAN_DEVICE"

                if (isRouter) {
                    // The router scan action also stores ONBOARD_FLOW_EXISTING_USER_REPLACE as the
                    // onboarding flow before the scan screen opens. SATELLITE_ADD is written on
                    // every menu choice and is true only for the satellite scan action, so any
                    // other choice clears a true left by an earlier one.
                    runtimeState.putIntState(
                        "RUNTIME_STATE_ONBOARD_FLOW",
                        NetworkConstants.ONBOARD_FLOW_EXISTING_USER_REPLACE
                    )
                }

                runtimeState.putBoolState(
                    "SATELLITE_ADD",
                    it == "com.bradavo.networksui.SCAN_SATELLITE"
                )
                startActivity(Intent(it).setPackage(packageName))
            },
            onTabSelected = { switchTab(it) },
            onBackClick = { onBackPressedDispatcher.onBackPressed() },
            onInfoClick = {
                trackEventInPendo(
                    getString(R.string.tooltip),
                    getString(R.string.my_networks_info)
                )
            },
            onFooterClick = { navigateToScreen(it) }
        )

        // Both buttons run their callback first, then reset both callbacks and hide the dialog. If
        // a callback sets new callbacks for a follow-up error, those are wiped as soon as it
        // returns. The title falls back to the app_name resource when getAppName() is empty.
        if (showErrorDialog.value) {
            GenericDialog(
                title = if (getAppName().isEmpty())
                    stringResource(R.string.app_name) else getAppName(),
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    errorDialogPositiveClick.invoke()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    errorDialogNegativeClick.invoke()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                })
        }


        // Delete takes the router ID from the first router in the routerMapResponse field and the
        // MAC from deleteRouterMac, which removeEquipment stored. If routerMapResponse has no
        // routers, the popup just closes and no delete request is made.
        if (removeEquipmentDialog.value) {
            EquipmentRemovePopupUi(
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onDismiss = { removeEquipmentDialog.value = false },
                title = if (getAppName()
                        .isEmpty()
                ) stringResource(R.string.app_name) else getAppName(),
                onClickDelete = {
                    removeEquipmentDialog.value = false
                    routerMapResponse.routers.firstOrNull()?.let { router ->
                        networkViewModel.deleteEquipment(
                            router.routerId,
                            deleteRouterMac
                        )
                    }
                })
        }


        // The spinner shows while the page's own progress flag is true. Once that flag is false,
        // it still shows whenever any entry of combinedApiLoadingState has a true value. So it
        // stays up until every load tracked by the ViewModel reports false.
        if (showProgressDialog.value) {
            ProgressDialog(
                Color(android.graphics.Color.parseColor(getPrimaryColor()))
            )
        } else {
            if (networkViewModel.combinedApiLoadingState.filter { it.value }.isNotEmpty()) {
                ProgressDialog(
                    Color(android.graphics.Color.parseColor(getPrimaryColor()))
                )
            }
        }
    }

    // Handles click on a usage device.
    // Opens Things Details page and passes device ID.
    private fun deviceSelected(device: UsageListItemModel) {
        // setPackage limits resolution of this implicit action to this app's own package. The
        // tapped device's ID goes in the DEVICE_ID extra.
        startActivity(Intent("com.bradavo.thingsui.THINGS_DETAILS_PAGE").also {
            it.setPackage(this@MyNetworkActivity.packageName)
            it.putExtra("DEVICE_ID", device.deviceId)
        })
    }

    /**
     * Only logs the item, records its MAC and opens the confirmation popup. The delete request
     * itself is started from the popup's delete button.
     */
    private fun removeEquipment(equipment: EquipmentListModel) {
        (application as IBradavoApplication).logger.logD(
            "equipment",
            "Remove equipment $equipment"
        )
        removeEquipmentDialog.value = true
        deleteRouterMac = equipment.macAddr
    }

    private fun viewEquipment(equipment: EquipmentListModel) {
        (application as IBradavoApplication).logger.logD(
            "equipment",
            "View equipment $equipment"
        )
        // The details page receives both the router ID and the MAC of the tapped equipment as
        // extras.
        startActivity(Intent("com.bradavo.networksui.VIEW_EQUIPMENT").also {
            it.setPackage(this@MyNetworkActivity.packageName)
            it.putExtra("ROUTER_ID", equipment.routerId)
            it.putExtra("ROUTER_MAC", equipment.macAddr)
        })
    }

    // Opens relevant service detail page based on selected service type.
    private fun serviceListItemClicked(serviceListItem: ServiceListModel) {
        // Names are compared ignoring case. CIEP, MYCOMMIQ and CIES open one global service page
        // with the display name and key name. Arlo and servify open their own pages with a
        // reference ID and email taken from the UI model. Any other name opens the RG service page
        // with only the key name. For example, a service named "Servify" opens SERVIFY_PAGE.
        if (serviceListItem.serviceName.equals("CIEP", true) ||
            serviceListItem.serviceName.equals("MYCOMMIQ", true) ||
            serviceListItem.serviceName.equals("CIES", true)
        ) {
            startActivity(Intent("com.bradavo.networksui.GLOBAL_SERVICE_PAGE").also {
                it.setPackage(this@MyNetworkActivity.packageName)
                it.putExtra(
                    "serviceDisplayName",
                    serviceListItem.serviceDisplayName
                )
                it.putExtra("serviceKeyName", serviceListItem.serviceName)
            })
        } else if (serviceListItem.serviceName.equals("arlo", true)) {
            startActivity(Intent("com.bradavo.networksui.ARLO_LIST_PAGE").also {
                it.setPackage(this@MyNetworkActivity.packageName)
                it.putExtra("arloRefId", networkUiModel.value.arloRefId)
                it.putExtra(
                    "arloRefEmail",
                    networkUiModel.value.arloRefEmail
                )
            })
        } else if (serviceListItem.serviceName.equals("servify", true)) {
            startActivity(Intent("com.bradavo.networksui.SERVIFY_PAGE").also {
                it.setPackage(this@MyNetworkActivity.packageName)
                it.putExtra(
                    "servifyRefId",
                    networkUiModel.value.servifyRefId
                )
                it.putExtra(
                    "servifyRefEmail",
                    networkUiModel.value.servifyRefEmail
                )
            })
        } else {
            startActivity(Intent("com.bradavo.networksui.RG_SERVICE").also {
                it.setPackage(this@MyNetworkActivity.packageName)
                it.putExtra("serviceKeyName", serviceListItem.serviceName)
            })
        }
    }

    // Navigates to the corresponding dashboard screen
    // based on the selected BottomMenuItems tab.
    private fun navigateToScreen(index: BottomMenuItems) {
        // Each listed tab starts its screen inside this app's package. Any BottomMenuItems value
        // not listed here falls into the empty else branch and does nothing.
        when (index) {
            BottomMenuItems.HOME -> startActivity(Intent("com.bradavo.home.HOME_PAGE").also {
                it.setPackage(this@MyNetworkActivity.packageName)
            })

            BottomMenuItems.PEOPLE -> startActivity(
                Intent("com.bradavo.peopleui.PEOPLE_ACTIVITY").also {
                    it.setPackage(this@MyNetworkActivity.packageName)
                })

            BottomMenuItems.PLACES -> startActivity(
                Intent("com.bradavo.placesui.PLACE_LIST_ACTIVITY").also {
                    it.setPackage(this@MyNetworkActivity.packageName)
                })

            BottomMenuItems.THINGS -> startActivity(
                Intent("com.bradavo.thingsui.THINGS_PAGE").also {
                    it.setPackage(this@MyNetworkActivity.packageName)
                })

            BottomMenuItems.SETTINGS -> startActivity(
                Intent("com.bradavo.settingsui.SETTING_PAGE").also {
                    it.setPackage(this@MyNetworkActivity.packageName)
                })

            else -> {
            }
        }
    }

    // Handles item click when viewing a network.
    // Differentiates between primary and secondary networks.
    private fun viewNetwork(index: Int) {
        // On Bradavo devices, index is a position in getNetworkList(). The secondary lookup
        // subtracts one, so list position 2 reads wifis entry 1. If wifis is null, null is passed
        // on and the details page gets an empty ID.
        if (isBradavoDevice().value == true) {
            val isPrimary = networkUiModel.value.getNetworkList()[index].isPrimary
            if (isPrimary) {
                goToPrimaryViewPage(
                    networkUiModel.value.routerSsidPrimaryResponseModel?.primary, index
                )
            } else {
                val secondaryNetwork =
                    networkUiModel.value.secondaryNetworkResponse?.wifis?.get(index - 1)
                goToSecondaryViewPage(secondaryNetwork)
            }
        } else {
            // On non-Bradavo devices, the list item's name is sent as the SSID extra, together
            // with the position and the item's ssidName.
            goToPrimaryViewPage(
                networkUiModel.value.getNetworkList()[index].name,
                index,
                networkUiModel.value.getNetworkList()[index].ssidName
            )
        }
    }

    // Navigates to Secondary network details page.
    private fun goToSecondaryViewPage(network: SecondaryNetEntity?) {
        (application as IBradavoApplication).logger.logD(
            "equipment",
            "Secondary network $network"
        )
        startActivity(Intent("com.bradavo.networksui.SECONDARY_NETWORK_DETAILS").also {
            it.setPackage(this@MyNetworkActivity.packageName)
            // For non-Bradavo devices the intent carries no ID, and a null network sends an empty
            // ID.
            if (isBradavoDevice().value == true) {
                it.putExtra("SECONDARY_NETWORK_ID", network?.eventId ?: "")
            }
        })
    }

    // Navigates to Primary network details page.
    // Passes SSID and its index to identify the network.
    private fun goToPrimaryViewPage(primary: Primary?, index: Int) {
        startActivity(Intent("com.bradavo.networksui.MY_NETWORKS_DETAILS_PAGE").also {
            it.setPackage(this@MyNetworkActivity.packageName)
            // Only Bradavo devices get SSID extras from this overload; the non-Bradavo overload below
            // always sends name and index.
            if (isBradavoDevice().value == true) {
                // If the primary SSID model has not loaded, primary is null and the SSID extra is
                // put as a null string, while the index is still sent.
                it.putExtra("SSID", primary?.ssid)
                it.putExtra("SSID_INDEX", index)
            }
        })
    }

    // Navigates to Primary network details page for non-Bradavo devices.
    // Passes SSID, its index to identify the network.
    private fun goToPrimaryViewPage(ssid: String, index: Int, ssidName: String) {
        startActivity(Intent("com.bradavo.networksui.MY_NETWORKS_DETAILS_PAGE").also {
            it.setPackage(this@MyNetworkActivity.packageName)
            it.putExtra("SSID", ssid)
            it.putExtra("SSID_INDEX", index)
            it.putExtra("SSID_NAME", ssidName)
        })
    }

    // Collectors of the ViewModel flows; their bodies stand in the collector classes beside this Activity.
    private fun networkDataCollector() = SecondaryNetworkResponseCollector(this)
    /**
     * Each call builds a new collector that holds this Activity. onCreate calls each function
     * once, so each flow has exactly one collector for the life of the Activity.
     */
    private fun apigeeNetworksCollector() = NetworkListResponseCollector(this)
    private fun primaryNetworkCollector() = RouterSsidPrimaryResponseCollector(this)
    private fun dashboardDataCollector() = DashboardResponseCollector(this)
    private fun equipmentResultCollector() = RouterEquipmentResponseCollector(this)
    private fun apigeeEquipmentCollector() = ApigeeSubscriberSearchResponseCollector(this)
    private fun apigeeEquipmentDetailCollector() = ApigeeDeviceInfoResponseCollector(this)
    private fun apigeeDeviceStatusCollector() = ApigeeDeviceStatusResponseCollector(this)
    private fun applicationIdListCollector() = DashboardApplicationResponseCollector(this)
    private fun usageDevicesListCollector() = DeviceListResponseCollector(this)
    private fun routerMapListCollector() = DashboardRouterMapCollector(this)
    private fun routerAgentListCollector() = RouterAgentListResponseCollector(this)
    private fun servifyDetailCollector() = ServifyResponseCollector(this)
    private fun deleteEquipmentCollector() = DeleteEquipmentResponseCollector(this)

    // Controls tab switching logic
    private fun switchTab(index: Int) {
        // Tapping the tab that is already selected starts no loads. Reloading the current tab
        // happens only in onStart, when the screen comes back.
        if (currentTab.intValue != index) {
            when (index) {
                0 -> {
                    if (isBradavoDevice().value == true) {
                        if (isInternetAvailable()) {
                            networkViewModel.loadNetworkScreen()
                            networkViewModel.loadSsidPrimary()
                            networkViewModel.loadDashboardData()
                        } else {
                            showNoInternet()
                        }
                    } else {
                        if (isInternetAvailable()) {
                            networkViewModel.apigeeNetworkList(
                                getAccessToken(),
                                getOrgId(),
                                getClientId(),
                                getSerialNumber()
                            )
                        } else {
                            showNoInternet()
                        }
                    }
                }

                1 -> {
                    if (isBradavoDevice().value == true) {
                        if (isInternetAvailable()) {
                            networkViewModel.loadEquipmentData()
                        } else {
                            showNoInternet()
                        }
                    } else {
                        if (isInternetAvailable()) {
                            networkViewModel.loadApigeeSubscriberSearchData(
                                getAccessToken(),
                                getClientId(),
                                getSerialNumber()
                            )
                        } else {
                            showNoInternet()
                        }
                    }
                }

                // Non-Bradavo devices make no request when they switch to this tab, so the tab shows
                // whatever data it already holds.
                2 -> {
                    if (isBradavoDevice().value == true) {
                        if (isInternetAvailable()) {
                            networkViewModel.loadDashboardData()
                            networkViewModel.fetchApplicationId()
                        } else {
                            showNoInternet()
                        }
                    }
                }

                3 -> {
                    if (isInternetAvailable()) {
                        networkViewModel.fetchUsageDevicesList("")
                    } else {
                        showNoInternet()
                    }
                }
            }
        }
        // The index is stored even when it is unchanged, and only after the loads have started.
        // The write recomposes MyNetworkUi with the new selectedTab.
        currentTab.intValue = index
    }
}
