/*
 * Runs network, dashboard, equipment and router requests for the network screens and exposes each
 * result as a read-only state flow of BaseResponse that starts at Initial. Each load method
 * launches in viewModelScope, sets its private flow to Loading, awaits a repository call, then
 * publishes whatever response came back, failures included. Most calls first read the token from
 * dataRepository.userDetailFlow with first(), which suspends until a user detail value exists.
 * Device info, device status and router agent results are also cached in maps, and each map entry
 * is written before the matching flow is updated. Router map fetching requests each router's agent
 * list in turn before it publishes the map.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.home.model.ApigeeDeviceStatusResponse
import com.bradavo.home.model.DashboardApplicationResponse
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.ApigeeDeviceInfoResponse
import com.bradavo.networks.model.ApigeeSubscriberSearchResponse
import com.bradavo.networks.model.DeviceListResponse
import com.bradavo.networks.model.NetworkListResponse
import com.bradavo.networks.model.RouterAgentListResponse
import com.bradavo.networks.model.RouterEquipmentResponseModel
import com.bradavo.networks.model.RouterSsidPrimaryResponseModel
import com.bradavo.networks.model.SecondaryNetworkResponse
import com.bradavo.networks.model.ServifyResponse
import com.bradavo.networks.repo.NetworkRepository
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class NetworkViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Both repositories are created once per view model from the application and serve all of its
     * load methods.
     */
    private val networkRepository = NetworkRepository(application)
    private val homeRepository = HomeRepository(application)

    /** holds wifi secondary info */
    private val _networkdData =
        MutableStateFlow<BaseResponse<SecondaryNetworkResponse>>(BaseResponse.Initial())
    val networkData = _networkdData.asStateFlow()

    /** holds wifi primary */
    private val _primaryNetwork =
        MutableStateFlow<BaseResponse<RouterSsidPrimaryResponseModel>>(BaseResponse.Initial())
    val primaryNetwork = _primaryNetwork.asStateFlow()


    /** holds network dashboard */
    private val _dashboardData =
        MutableStateFlow<BaseResponse<DashboardResponseModel>>(BaseResponse.Initial())
    val dashboardData = _dashboardData.asStateFlow()


    /** holds your equipment list */
    private val _equipmentResult =
        MutableStateFlow<BaseResponse<RouterEquipmentResponseModel>>(BaseResponse.Initial())
    val equipmentResult = _equipmentResult.asStateFlow()


    /** holds networks list */
    private val _apigeeNetworksResult =
        MutableStateFlow<BaseResponse<NetworkListResponse>>(BaseResponse.Initial())
    val apigeeNetworksResult = _apigeeNetworksResult.asStateFlow()


    /** holds subscriber search result */
    private val _apigeeEquipmentResult =
        MutableStateFlow<BaseResponse<ApigeeSubscriberSearchResponse>>(BaseResponse.Initial())
    val apigeeEquipmentResult = _apigeeEquipmentResult.asStateFlow()


    /** holds specific device status */
    private val _apigeeDeviceStatus =
        MutableStateFlow<BaseResponse<ApigeeDeviceStatusResponse>>(BaseResponse.Initial())
    val apigeeDeviceStatus = _apigeeDeviceStatus.asStateFlow()

    // Maps of successful results, keyed by fsan number
    var apigeeDeviceStatusResponseMap = mutableMapOf<String, ApigeeDeviceStatusResponse>()
    /**
     * Only loadApigeeEquipmentInfo writes this map, and this class never removes entries, so the
     * map keeps growing across calls for different fsan numbers.
     */
    var apigeeDeviceInfoResponseMap = mutableMapOf<String, ApigeeDeviceInfoResponse>()

    /*** device info*/
    private val _apigeeEquipmentDetailResult =
        MutableStateFlow<BaseResponse<ApigeeDeviceInfoResponse>>(BaseResponse.Initial())
    val apigeeEquipmentDetailResult = _apigeeEquipmentDetailResult.asStateFlow()


    /*** get application id */
    private val _applicationIdList =
        MutableStateFlow<BaseResponse<DashboardApplicationResponse>>(BaseResponse.Initial())
    val applicationIdList = _applicationIdList.asStateFlow()


    /**
     * Stays Loading until fetchRouterMapList has requested every router's agent list, so a
     * collector sees the map only after those calls have finished.
     */
    private val _routerMapList = MutableStateFlow<BaseResponse<DashboardRouterMapModel>>(BaseResponse.Initial())
    val routerMapList = _routerMapList.asStateFlow()

    /**
     * Holds only the latest router's agent list, because fetchRouterAgentList overwrites it for
     * each router; mapRouterAgentList keeps the per-router results.
     */
    private val _routerAgentList = MutableStateFlow<BaseResponse<RouterAgentListResponse>>(BaseResponse.Initial())
    val routerAgentList = _routerAgentList.asStateFlow()
    private val _servifyDetailResponse = MutableStateFlow<BaseResponse<ServifyResponse>>(BaseResponse.Initial())
    val servifyDetailResponse = _servifyDetailResponse.asStateFlow()

    // This holds the data for *each* router, keyed by routerId
    var mapRouterAgentList = mutableMapOf<String, RouterAgentListResponse>()

    /** delete equipment */
    private val _deleteEquipmentResult =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    /**
     * deleteEquipmentResult and usageDevicesList are the only two exposed flows that are not
     * passed to combineApiStates in init.
     */
    val deleteEquipmentResult = _deleteEquipmentResult.asStateFlow()


    /*** usage devices list */
    var _usageDevicesList =
        MutableStateFlow<BaseResponse<DeviceListResponse>>(BaseResponse.Initial())
    /**
     * The getter wraps the current _usageDevicesList on every read, and that field is a public
     * var, so if it is reassigned, later reads follow the new flow while existing collectors stay
     * on the old one.
     */
    val usageDevicesList: StateFlow<BaseResponse<DeviceListResponse>>
        get() = _usageDevicesList.asStateFlow()


    var isBradavoDevice = false

    init {
        // Registers twelve of the exposed flows with combineApiStates, each under its own string
        // key.
        combineApiStates(
            "SECONDARY_NETWORK_LIST" to networkData,
            "PRIMARY_NETWORK" to primaryNetwork,
            "DASHBOARD" to dashboardData,
            "EQUIPMENT_LIST" to equipmentResult,
            "APIGEE_NETWORK_LIST" to apigeeNetworksResult,
            "APIGEE_DEVICE_STATUS" to apigeeDeviceStatus,
            "APIGEE_EQUIPMENT_LIST" to apigeeEquipmentResult,
            "APIGEE_EQUIPMENT_DETAIL" to apigeeEquipmentDetailResult,
            "APPLICATION_ID_LIST" to applicationIdList,
            "ROUTER_MAP_LIST" to routerMapList,
            "ROUTER_AGENT_LIST" to routerAgentList,
            "SERVIFY_DETAIL_RESPONSE" to servifyDetailResponse
        )
    }

    fun loadNetworkScreen() {
        // Loading is set inside the coroutine, so it appears only once the coroutine starts. If
        // this is called twice in a row, two requests run, and whichever finishes last sets the
        // value.
        viewModelScope.launch {
            _networkdData.value = BaseResponse.Loading()
            val networkData =
                networkRepository.uiMyNetwork(dataRepository.userDetailFlow.first().token)
            _networkdData.value = networkData
        }
    }


    /**
     * networks list
     */
    fun apigeeNetworkList(
        apigeeToken: String,
        orgId: String,
        clientId: String,
        fsanNumber: String
    ) {
        // All four arguments go to the repository unchanged and in the same order; no token is
        // read from user details here.
        viewModelScope.launch {
            _apigeeNetworksResult.value = BaseResponse.Loading()
            val apigeeEquipment =
                networkRepository.apigeeNetworkList(apigeeToken, orgId, clientId, fsanNumber)
            _apigeeNetworksResult.value = apigeeEquipment
        }
    }

    /**
     * primary ssid
     */
    fun loadSsidPrimary() {
        // Follows the same Loading-then-result pattern as loadNetworkScreen, using the primary
        // SSID endpoint.
        viewModelScope.launch {
            _primaryNetwork.value = BaseResponse.Loading()
            val rootResponse =
                networkRepository.routerSsidPrimary(dataRepository.userDetailFlow.first().token)
            _primaryNetwork.value = rootResponse
        }
    }

    fun loadDashboardData() {
        viewModelScope.launch {
            _dashboardData.value = BaseResponse.Loading()
            val dashboardResponse =
                homeRepository.uiDashboard(dataRepository.userDetailFlow.first().token)
            _dashboardData.value = dashboardResponse
        }
    }

    fun loadEquipmentData() {
        // Unlike most loaders, this sets Loading before launching, so a collector reading
        // equipmentResult right after the call already sees Loading.
        _equipmentResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            _equipmentResult.value =
                networkRepository.routerEquipment(dataRepository.userDetailFlow.first().token)
        }
    }

    fun loadApigeeSubscriberSearchData(
        apigeeToken: String,
        clientId: String,
        fsanNumber: String
    ) {
        // The search key passed on is the subscriberId from user details rather than the token,
        // and Loading is again set before the launch.
        _apigeeEquipmentResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            _apigeeEquipmentResult.value =
                networkRepository.apigeeSubscriberSearch(
                    apigeeToken,
                    clientId,
                    dataRepository.userDetailFlow.first().subscriberId
                )
        }
    }

    fun loadApigeeEquipmentInfo(
        apigeeToken: String,
        clientId: String,
        orgId: String,
        fsanNumber: String
    ) {
        viewModelScope.launch {
            // Loading replaces any earlier value for another fsan number, since this single flow
            // is shared by every fsan.
            _apigeeEquipmentDetailResult.value = BaseResponse.Loading()
            // Fetch the device info from the repository
            val deviceInfoStatus = networkRepository.apigeeDeviceInfo(apigeeToken, clientId, fsanNumber, orgId)
            // If success, store in the map
            if (deviceInfoStatus is BaseResponse.Success) {
                // The entry is written before the flow is updated, so a collector reacting to this
                // Success can already read the map for fsanNumber. A Success with null data
                // stores nothing.
                deviceInfoStatus.data?.let { apigeeDeviceInfoResponseMap[fsanNumber] = it }
            }
            // The flow always receives the response, even a failure. For example, a Success for
            // fsan "A" followed by a failure for "A" leaves the map holding the first result while
            // the flow shows the failure.
            _apigeeEquipmentDetailResult.value = deviceInfoStatus
        }
    }

    /**
     * Device status comes from homeRepository, while device info comes from networkRepository, and
     * both cache by fsanNumber.
     */
    fun loadApigeeDeviceStatus(apigeeToken: String, clientId: String, fsanNumber: String) {
        viewModelScope.launch {
            _apigeeDeviceStatus.value = BaseResponse.Loading()

            // Fetch the device status from the repository
            val deviceStatus = homeRepository.apigeeDeviceStatus(apigeeToken, clientId, fsanNumber)

            // If success, store in the map
            if (deviceStatus is BaseResponse.Success) {
                // As with device info, the entry is stored before the flow update, so a collector
                // reacting to Success can read it.
                deviceStatus.data?.let { apigeeDeviceStatusResponseMap[fsanNumber] = it }
            }
            _apigeeDeviceStatus.value = deviceStatus
        }
    }

    fun fetchApplicationId() {
        viewModelScope.launch {
            _applicationIdList.value = BaseResponse.Loading()
            val applicationList =
                homeRepository.dashboardApplication(dataRepository.userDetailFlow.first().token)
            _applicationIdList.value = applicationList
        }

    }

    fun fetchRouterMapList() {
        viewModelScope.launch {
            _routerMapList.value = BaseResponse.Loading()

            // Wait for the repository call to finish
            val mapResponse = homeRepository.dashboardRouterMap(
                dataRepository.userDetailFlow.first().token
            )

            // Both branches publish mapResponse. A Success whose data or routers is null skips the
            // loop and is published straight away.
            if (mapResponse is BaseResponse.Success) {
                // Loop through the routers and fetch each agent list
                mapResponse.data?.routers?.forEach { router ->
                    fetchRouterAgentList(router.routerId)
                }

                // Post the list once all agent lists are fetched
                _routerMapList.value = mapResponse
            } else {
                // If initial list fetch failed, show the error
                _routerMapList.value = mapResponse
            }
        }
    }

    /**
     * This is a suspend function, so fetchRouterMapList awaits each router in turn. With three
     * routers, routerAgentList goes Loading, result three times and ends on the third router's
     * result.
     */
    suspend fun fetchRouterAgentList(routerId: String) {
        _routerAgentList.value = BaseResponse.Loading()
        val routerAgentList = networkRepository.routerAgentList(
            dataRepository.userDetailFlow.first().token,
            routerId
        )
        // Store the result keyed by routerId
        if (routerAgentList is BaseResponse.Success) {
            // Only successful responses are stored, so a failed router keeps whatever entry an
            // earlier call left, or has none. A Success with null data stores nothing either.
            routerAgentList.data?.let { mapRouterAgentList[routerId] = it }
        }
        // A failure is still published here, so the flow can show an error while the map keeps an
        // older entry for that router.
        _routerAgentList.value = routerAgentList

    }

    /**
     * servifyUserId is passed to the repository together with the token; only the response is
     * published, and nothing is cached.
     */
    fun fetchServifyDetail(servifyUserId: String) {
        viewModelScope.launch {
            _servifyDetailResponse.value = BaseResponse.Loading()
            val responseData = networkRepository.servifyDetail(
                dataRepository.userDetailFlow.first().token,
                servifyUserId
            )
            _servifyDetailResponse.value = responseData
        }
    }

    fun fetchUsageDevicesList(deviceType: String) {
        viewModelScope.launch {
            _usageDevicesList.value = BaseResponse.Loading()
            // The token is passed by name and deviceType follows in its normal position; a new
            // call replaces the previous list when it finishes.
            val responseData = networkRepository.networkUsageList(
                token = dataRepository.userDetailFlow.first().token,
                deviceType
            )
            _usageDevicesList.value = responseData
        }
    }

    fun deleteEquipment(routerId: String, routerMac: String) {
        viewModelScope.launch {
            // The result wraps the raw HttpResponse, so collectors must read its status
            // themselves. Deleting does not refresh equipmentResult; callers must reload it.
            _deleteEquipmentResult.value = BaseResponse.Loading()
            val responseData = networkRepository.deleteEquipment(
                dataRepository.userDetailFlow.first().token,
                routerId,
                routerMac
            )
            _deleteEquipmentResult.value = responseData
        }
    }
}
