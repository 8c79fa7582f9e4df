/*
 * Loads a device list, Apigee device clients and a dashboard list through two repositories and
 * exposes each as a read-only StateFlow. Every flow starts at Initial. Each load call launches a
 * coroutine in viewModelScope that sets the flow to Loading and then replaces it with the
 * repository's response. The device-list and dashboard calls first take a token from the first
 * value of the user-detail flow in dataRepository.
 */
package com.bradavo.thingsui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.home.model.ApigeeDeviceClientsResponse
import com.bradavo.home.model.DashboardListModel
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.things.model.DeviceListResponse
import com.bradavo.things.repo.ThingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ThingsListViewModel(
    private val application: Application
) : BaseViewModel(application) {

    var isBradavoDevice = false

    private val networkRepository = ThingsRepository(application)
    private val homeRepository = HomeRepository(application)

    /**
     * Backing state written only by loadThingsList; the getter's asStateFlow hands observers a
     * read-only view.
     */
    private val _thingsListResult = MutableStateFlow<BaseResponse<DeviceListResponse>>(BaseResponse.Initial())
    val thingsListResult: StateFlow<BaseResponse<DeviceListResponse>>
        get() = _thingsListResult.asStateFlow()

    private val _apigeeDeviceList = MutableStateFlow<BaseResponse<List<ApigeeDeviceClientsResponse>>>(BaseResponse.Initial())
    val apigeeDeviceList: StateFlow<BaseResponse<List<ApigeeDeviceClientsResponse>>>
        get() = _apigeeDeviceList.asStateFlow()

    private val _dashboardList = MutableStateFlow<BaseResponse<DashboardListModel>>(BaseResponse.Initial())
    val dashboardList: StateFlow<BaseResponse<DashboardListModel>>
        get() = _dashboardList.asStateFlow()

    /**
     * Only the device-list and Apigee flows are passed to combineApiStates, under these string
     * keys; dashboardList is not included.
     */
    init {
        combineApiStates(
            "DEVICES_LIST" to thingsListResult,
            "APIGEE_DEVICE_LIST" to apigeeDeviceList
        )
    }

    fun loadThingsList() {
        viewModelScope.launch {
            _thingsListResult.value = BaseResponse.Loading()
            // first() suspends until the user-detail flow emits, so Loading stays set until both
            // the token read and the network call finish.
            _thingsListResult.value = networkRepository.getDeviceList(dataRepository.getUserDetailFlow().first().token)
        }
    }

    /**
     * Unlike the other two loads, the caller supplies the token and identifiers directly.
     */
    fun loadApigeeDeviceClients(accessToken : String, clientId : String, serialNumber : String) {
        viewModelScope.launch {
            _apigeeDeviceList.value = BaseResponse.Loading()
            _apigeeDeviceList.value = homeRepository.apigeeDeviceClients(accessToken, clientId, serialNumber)
        }
    }

    fun fetchDashboardList() {
        viewModelScope.launch {
            _dashboardList.value = BaseResponse.Loading()
            _dashboardList.value = homeRepository.dashboardList(dataRepository.getUserDetailFlow().first().token)
        }
    }
}
