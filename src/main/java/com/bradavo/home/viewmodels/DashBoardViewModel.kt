/*
 * Backs the dashboard screen with one read-only state stream per backend request, each starting at
 * Initial. Every load or fetch method launches in viewModelScope, sets its private flow to
 * Loading, calls HomeRepository or SettingsRepository, and publishes the returned BaseResponse.
 * Most calls send the token read from the first emission of dataRepository's user detail flow; the
 * two Apigee calls take their credentials from the caller. The init block passes all nine streams
 * to combineApiStates under string keys. loadDashboardData also copies the stored tokens into
 * runtime state and, for Bradavo devices, can schedule a repeat of itself.
 */
package com.bradavo.home.viewmodels

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.helpers.RebootUptimeManager
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.home.model.ApigeeDeviceClientsResponse
import com.bradavo.home.model.ApigeeDeviceStatusResponse
import com.bradavo.home.model.DashboardApplicationResponse
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardListModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.settings.model.AdminData
import com.bradavo.settings.model.CommonResponse
import com.bradavo.settings.repo.SettingsRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.minutes

class DashBoardViewModel(private val application: Application) : BaseViewModel(application) {
    /**
     * Both repositories are built from the same Application, and each ViewModel instance gets its
     * own pair.
     */
    private val homeRepository = HomeRepository(application)
    private val settingRepository = SettingsRepository(application)

    private val _dashboardData =
        MutableStateFlow<BaseResponse<DashboardResponseModel>>(BaseResponse.Initial())
    private val _apigeeDeviceStatus =
        MutableStateFlow<BaseResponse<ApigeeDeviceStatusResponse>>(BaseResponse.Initial())
    private val _apigeeDeviceList =
        MutableStateFlow<BaseResponse<List<ApigeeDeviceClientsResponse>>>(BaseResponse.Initial())

    private val _dashboardList =
        MutableStateFlow<BaseResponse<DashboardListModel>>(BaseResponse.Initial())

    private val _dashboardAvailability =
        MutableStateFlow<BaseResponse<DashboardAvailabilityModel>>(BaseResponse.Initial())

    private val _dashboardApplicationState =
        MutableStateFlow<BaseResponse<DashboardApplicationResponse>>(BaseResponse.Initial())

    private val _routerMapState =
        MutableStateFlow<BaseResponse<DashboardRouterMapModel>>(BaseResponse.Initial())

    private val _menuListState =
        MutableStateFlow<BaseResponse<DashboardMenuListModel>>(BaseResponse.Initial())

    /**
     * Callers set this flag; it stays false unless set, so the uptime check in loadDashboardData
     * runs only after a caller turns it on.
     */
    var isBradavoDevice: Boolean = false
    /**
     * Compose state that only the delayed reload in loadDashboardData sets to true; nothing here
     * resets it to false.
     */
    var isDashboardApiCallForReboot: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Suspends to read the stored user's deviceId and compares it ignoring case, so a stored
     * "AB12" against a new "ab12" returns false.
     */
    suspend fun isDifferentDevice(newDeviceId: String): Boolean {
        return !dataRepository.getUserDetailFlow().first().deviceId.equals(newDeviceId, true)
    }

    fun loadDashboardData() {
        viewModelScope.launch {
            // Loading is published before the network wait, so observers can show progress while
            // the call runs.
            _dashboardData.value = BaseResponse.Loading()
            val response =
                homeRepository.uiDashboard(dataRepository.getUserDetailFlow().first().token)
            // The two runtime-state writes that follow run on every outcome, success or error, and
            // copy the stored token and accessToken under AUTHORIZATION and ACCESS_TOKEN.
            _dashboardData.value = response
            // The uptime check runs only when the flag is set and the response is a Success; a
            // null data or upTime is passed on as 0.
            if (isBradavoDevice) {
                if (response is BaseResponse.Success) {
                    if (RebootUptimeManager().canCallApiForUptime(response.data?.upTime ?: 0L)) {
                        // Reload the dashboard a minute later to pick up the post-reboot state
                        viewModelScope.launch {
                            // The reload runs in its own child coroutine, so the outer coroutine
                            // goes on to store the tokens without waiting a minute. Each reload
                            // can schedule another if the uptime check passes again.
                            delay(1.minutes)
                            isDashboardApiCallForReboot.value = true
                            loadDashboardData()
                        }
                    }
                }
            }
            (application as IBradavoApplication).getRuntimeState()
                .putStringState(
                    "AUTHORIZATION",
                    dataRepository.getUserDetailFlow().first().token
                )
            (application as IBradavoApplication).getRuntimeState()
                .putStringState(
                    "ACCESS_TOKEN",
                    dataRepository.getUserDetailFlow().first().accessToken
                )
        }
    }

    /**
     * Uses the accessToken, clientId and serialNumber from the caller, not the stored user token;
     * the result lands in apigeeDeviceStatus.
     */
    fun loadApigeeDeviceStatus(
        accessToken: String, clientId: String, serialNumber: String
    ) {
        viewModelScope.launch {
            _apigeeDeviceStatus.value = BaseResponse.Loading()
            val response = homeRepository.apigeeDeviceStatus(accessToken, clientId, serialNumber)
            _apigeeDeviceStatus.value = response
        }
    }

    /**
     * Same credential pattern as the status call, but the result is a list of clients published
     * through apigeeDeviceList.
     */
    fun loadApigeeDeviceClients(
        accessToken: String,
        clientId: String,
        serialNumber: String
    ) {
        viewModelScope.launch {
            _apigeeDeviceList.value = BaseResponse.Loading()
            val response = homeRepository.apigeeDeviceClients(accessToken, clientId, serialNumber)
            _apigeeDeviceList.value = response
        }
    }

    /**
     * Its result is registered in init under the key DEVICE_TYPE. If the method is called again
     * before a response arrives, the response that arrives last stays in the flow.
     */
    fun fetchDashboardList() {
        viewModelScope.launch {
            _dashboardList.value = BaseResponse.Loading()
            val response = homeRepository.dashboardList(dataRepository.getUserDetailFlow().first().token)
            _dashboardList.value = response
        }
    }

    fun fetchDashboardAvailability() {
        viewModelScope.launch {
            _dashboardAvailability.value = BaseResponse.Loading()
            val response = homeRepository.dashboardAvailability(dataRepository.getUserDetailFlow().first().token)
            _dashboardAvailability.value = response
        }
    }

    fun fetchDashboardApplication() {
        viewModelScope.launch {
            _dashboardApplicationState.value = BaseResponse.Loading()
            val response = homeRepository.dashboardApplication(dataRepository.getUserDetailFlow().first().token)
            _dashboardApplicationState.value = response
        }
    }

    fun fetchDashboardRouterMap() {
        viewModelScope.launch {
            _routerMapState.value = BaseResponse.Loading()
            val response = homeRepository.dashboardRouterMap(dataRepository.getUserDetailFlow().first().token)
            _routerMapState.value = response
        }
    }

    /**
     * Assigns the repository result straight to the flow, with no local variable, but keeps the
     * same Loading-then-result order as the other fetches.
     */
    fun fetchDashboardMenuList() {
        viewModelScope.launch {
            _menuListState.value = BaseResponse.Loading()
            _menuListState.value = homeRepository.dashboardMenuList(dataRepository.getUserDetailFlow().first().token)
        }
    }

    /**
     * Each read wraps the same backing flow in a new read-only view, so every collector sees the
     * same values.
     */
    val dashboardData: StateFlow<BaseResponse<DashboardResponseModel>>
        get() = _dashboardData.asStateFlow()

    val apigeeDeviceStatus: StateFlow<BaseResponse<ApigeeDeviceStatusResponse>>
        get() = _apigeeDeviceStatus.asStateFlow()

    val apigeeDeviceList: StateFlow<BaseResponse<List<ApigeeDeviceClientsResponse>>>
        get() = _apigeeDeviceList.asStateFlow()

    val dashboardList: StateFlow<BaseResponse<DashboardListModel>>
        get() = _dashboardList.asStateFlow()

    val dashboardAvailability: StateFlow<BaseResponse<DashboardAvailabilityModel>>
        get() = _dashboardAvailability.asStateFlow()

    val dashboardApplicationState: StateFlow<BaseResponse<DashboardApplicationResponse>>
        get() = _dashboardApplicationState.asStateFlow()

    val routerMapState: StateFlow<BaseResponse<DashboardRouterMapModel>>
        get() = _routerMapState.asStateFlow()

    val menuListState: StateFlow<BaseResponse<DashboardMenuListModel>>
        get() = _menuListState.asStateFlow()

    private val _adminUpdateFcmTokenResult =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    /**
     * This is declared above init on purpose, because init runs in source order. Moving it below
     * init would pass an uninitialised value to combineApiStates.
     */
    val adminUpdateFcmTokenResult = _adminUpdateFcmTokenResult.asStateFlow()

    init {
        // Some keys differ from the flow names: dashboardList is registered as DEVICE_TYPE,
        // dashboardAvailability as FEATURE_AVAILABILITY and dashboardApplicationState as
        // APPLICATION_ID.
        combineApiStates(
            "DASHBOARD" to dashboardData,
            "APIGEE_DEVICE_STATUS" to apigeeDeviceStatus,
            "APIGEE_DEVICE_LIST" to apigeeDeviceList,
            "DEVICE_TYPE" to dashboardList,
            "FEATURE_AVAILABILITY" to dashboardAvailability,
            "APPLICATION_ID" to dashboardApplicationState,
            "ROUTER_MAP" to routerMapState,
            "MENU_LIST" to menuListState,
            "FCM_TOKEN_UPDATE" to adminUpdateFcmTokenResult
        )
    }

    /**
     * Builds the account update from three sources: the FCM token persisted under "key.fcm.token",
     * the name and email from the dashboard response, and the password from the stored user
     * detail. It sends the update with the stored token.
     */
    fun updateUserInfo(dashBoardData: DashboardResponseModel) {
        viewModelScope.launch {
            val data = AdminData(
                fcmToken = (application as IBradavoApplication).getPersistentData().getStringPersist(
                    "key.fcm.token"
                ),
                firstName = dashBoardData.user.firstName,
                lastName = dashBoardData.user.lastName,
                email = dashBoardData.user.email,
                password = dataRepository.getUserDetailFlow().first().password
            )
            // Loading is set only after AdminData is built, so observers still see the previous
            // state while the persisted and stored values are read.
            _adminUpdateFcmTokenResult.value = BaseResponse.Loading()
            val response =
                settingRepository.updateAccAPICALL(
                    dataRepository.getUserDetailFlow().first().token,
                    data
                )
            // The response is published under FCM_TOKEN_UPDATE through adminUpdateFcmTokenResult,
            // whether it succeeds or fails.
            _adminUpdateFcmTokenResult.value = response
        }
    }
}
