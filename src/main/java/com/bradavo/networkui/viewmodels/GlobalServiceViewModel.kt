/*
 * Holds the state for a screen that lists dashboard applications and router maps, lists the agents
 * on one router, and installs or uninstalls an agent service on a router. Each request method
 * first sets its flow to Loading. It then takes the token from the first value of dataRepository's
 * user-detail flow, calls a repository and publishes the returned BaseResponse. Every flow starts
 * as Initial, so collectors can tell a request that was never made from one in progress. A
 * separate Compose state holds only the service-enabled flag.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.home.model.DashboardApplicationResponse
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networks.model.RouterAgentListResponse
import com.bradavo.networks.repo.NetworkRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

class GlobalServiceViewModel(private val application: Application) :
    BaseViewModel(application) {

    /**
     * Read by Compose; updateIsServiceEnabled swaps in a new copied value rather than mutating, so
     * readers see the change.
     */
    var globalServiceState: MutableState<GlobalServiceState> = mutableStateOf(GlobalServiceState())

    /**
     * Plain strings that start empty and are not observed; nothing in this class reads or writes
     * them after creation.
     */
    var serviceKeyName: String = ""
    var serviceDisplayName: String = ""

    data class GlobalServiceState(
        val isServiceEnabled: Boolean = false
    )
    private val networkRepository = NetworkRepository(application)
    private val homeRepository = HomeRepository(application)

    private val _applicationIdList =
        MutableStateFlow<BaseResponse<DashboardApplicationResponse>>(BaseResponse.Initial())
    /**
     * Each access wraps the private flow as read-only, so only this class can emit into it.
     */
    val applicationIdList: StateFlow<BaseResponse<DashboardApplicationResponse>>
        get() = _applicationIdList.asStateFlow()

    private val _routerMapList =
        MutableStateFlow<BaseResponse<DashboardRouterMapModel>>(BaseResponse.Initial())
    val routerMapList: StateFlow<BaseResponse<DashboardRouterMapModel>>
        get() = _routerMapList.asStateFlow()


    private val _routerAgentList =
        MutableStateFlow<BaseResponse<RouterAgentListResponse>>(BaseResponse.Initial())
    val routerAgentList: StateFlow<BaseResponse<RouterAgentListResponse>>
        get() = _routerAgentList.asStateFlow()

    private val _installRouterAgentResponse =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val installRouterAgentResponse: StateFlow<BaseResponse<CommonResponse>>
        get() = _installRouterAgentResponse.asStateFlow()

    private val _unInstallRouterAgentResponse =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val unInstallRouterAgentResponse: StateFlow<BaseResponse<CommonResponse>>
        get() = _unInstallRouterAgentResponse.asStateFlow()


    fun fetchApplicationIdList() {
        viewModelScope.launch {
            _applicationIdList.value = BaseResponse.Loading()
            // Suspends until the user-detail flow emits once; if it never emits, the flow stays at
            // Loading.
            homeRepository.dashboardApplication(
                dataRepository.getUserDetailFlow().first().token
            ).let {
                _applicationIdList.value = it
            }
        }
    }
    fun fetchRouterMapList() {
        viewModelScope.launch {
            _routerMapList.value = BaseResponse.Loading()
            homeRepository.dashboardRouterMap(
                dataRepository.getUserDetailFlow().first().token
            ).let {
                _routerMapList.value = it
            }
        }
    }
    /**
     * Unlike its siblings this suspends in the caller's coroutine instead of launching one. The
     * caller resumes only after the result is stored, and cancelling the caller cancels the
     * request. A null routerId is passed through unchanged.
     */
    suspend fun fetchRouterAgentList(routerId: String?) {
        _routerAgentList.value = BaseResponse.Loading()
        networkRepository.routerAgentList(
            dataRepository.getUserDetailFlow().first().token, routerId
        ).let {
            _routerAgentList.value = it
        }

    }


    fun installRouterAgentService(routerId: String, appId: String) {
        viewModelScope.launch {
            _installRouterAgentResponse.value = BaseResponse.Loading()
            // The repository takes appId before routerId, the reverse of this method's parameter
            // order.
            networkRepository.installRouterAgentService(
                dataRepository.getUserDetailFlow().first().token, appId, routerId
            ).let {
                _installRouterAgentResponse.value = it
            }
        }
    }


    fun unInstallRouterAgentService(routerId: String, appId: String) {
        viewModelScope.launch {
            _unInstallRouterAgentResponse.value = BaseResponse.Loading()
            // Same argument order as install: token, appId, then routerId.
            networkRepository.unInstallRouterAgentService(
                dataRepository.getUserDetailFlow().first().token, appId, routerId
            ).let {
                _unInstallRouterAgentResponse.value = it
            }
        }
    }


    fun updateIsServiceEnabled(status: Boolean) {
        // copy keeps any other fields of the state as they were.
        globalServiceState.value = globalServiceState.value.copy(
            isServiceEnabled = status
        )

    }
}
