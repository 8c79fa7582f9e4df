/*
 * Runs bandwidth and latency checks and exposes each outcome to the UI. Each public method
 * launches a coroutine in viewModelScope, resets its private MutableStateFlow, awaits one
 * repository call and publishes the returned BaseResponse through a read-only StateFlow. There are
 * two groups of calls. One group takes a caller-supplied token, client id and device number. The
 * other group picks routers from speedTestSupportedRouterList and reads the token from the first
 * user-detail emission. A router test runs in this order: set the list and currentRouterPosition,
 * call startBradavoRoutersSpeedTest, then callApiAfterTenSeconds, then
 * fetchTopologyApiForBradavoDevices, which saves the topology and then issues a history call for
 * every listed router.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.Router
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.ApigeeDeviceLatencyResultResponse
import com.bradavo.networks.model.ApigeeDeviceRunLatencyTestResponse
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networks.model.FeatureAvailabilty
import com.bradavo.networks.model.RunSpeedTestResponse
import com.bradavo.networks.model.RunSpeedTestResultResponseItem
import com.bradavo.networks.model.SpeedTestResultResponseModel
import com.bradavo.networks.model.SpeedTestTopologyResponseModel
import com.bradavo.networks.model.SpeedtestStartResponseModel
import com.bradavo.networks.repo.NetworkRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class BandWidthViewModel(private val application: Application) : BaseViewModel(application) {
    private val bandWidthRepository = NetworkRepository(application)
    private val homeRepository = HomeRepository(application)

    /**
     * Its public view is the getter property apigeeDeviceCapability further down. init reads that
     * getter, so this backing flow must stay declared above init.
     */
    private val _apigeeDeviceCapability = MutableStateFlow<BaseResponse<FeatureAvailabilty>>(BaseResponse.Initial())

    private val _runSpeedTestResultData = MutableStateFlow<BaseResponse<List<RunSpeedTestResultResponseItem>>>(BaseResponse.Initial())


    private val _latencyResultData = MutableStateFlow<BaseResponse<List<ApigeeDeviceLatencyResultResponse>>>(BaseResponse.Initial())
    val latencyResultData: StateFlow<BaseResponse<List<ApigeeDeviceLatencyResultResponse>>> = _latencyResultData.asStateFlow()

    private val _runSpeedTestData = MutableStateFlow<BaseResponse<RunSpeedTestResponse>>(BaseResponse.Initial())
    val runSpeedTestData: StateFlow<BaseResponse<RunSpeedTestResponse>> = _runSpeedTestData.asStateFlow()

    private val _runLatencyTestData = MutableStateFlow<BaseResponse<ApigeeDeviceRunLatencyTestResponse>>(BaseResponse.Initial())
    val runLatencyTestData: StateFlow<BaseResponse<ApigeeDeviceRunLatencyTestResponse>> = _runLatencyTestData.asStateFlow()


    private val _routerMapList = MutableStateFlow<BaseResponse<DashboardRouterMapModel>>(BaseResponse.Initial())
    val routerMapList: StateFlow<BaseResponse<DashboardRouterMapModel>> = _routerMapList.asStateFlow()

    private val _speedTestStartResult = MutableStateFlow<BaseResponse<SpeedtestStartResponseModel>>(BaseResponse.Initial())
    val speedTestStartResult: StateFlow<BaseResponse<SpeedtestStartResponseModel>> = _speedTestStartResult.asStateFlow() // Expose as StateFlow
    private val _speedTestGetResult = MutableStateFlow<BaseResponse<SpeedTestResultResponseModel>>(BaseResponse.Initial())
    val speedTestGetResult: StateFlow<BaseResponse<SpeedTestResultResponseModel>> = _speedTestGetResult.asStateFlow() // Expose as StateFlow
    private val _speedTestTopologyResult = MutableStateFlow<BaseResponse<SpeedTestTopologyResponseModel>>(BaseResponse.Initial())
    val speedTestTopologyResult: StateFlow<BaseResponse<SpeedTestTopologyResponseModel>> = _speedTestTopologyResult.asStateFlow() // Expose as StateFlow
    private val _speedTestHistoryRemoveResult = MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val speedTestHistoryRemoveResult: StateFlow<BaseResponse<CommonResponse>> = _speedTestHistoryRemoveResult.asStateFlow() // Expose as StateFlow


    var totalCountForTriggeredTest = 0
    var lastTestRanOn = 0.0

    var isBradavoDevice: Boolean = false


    /**
     * apigeeDeviceCapability and speedTestResultData are custom getters with no backing field.
     * Reading them here therefore works even though they are declared after this block. If they
     * became initialized vals placed below init, they would still be unset when this block runs.
     */
    init {
        val apiStateFlows = listOf(
            "APIGEE_SPEEDTEST_CAPABILITY" to apigeeDeviceCapability,
            "APIGEE_SPEEDTEST_RESULT" to speedTestResultData,
            "APIGEE_LATENCY_RESULT" to latencyResultData
        )
        combineApiStates(*apiStateFlows.toTypedArray())
    }

    /**
     * Every call starts its own coroutine. Two overlapping calls can finish in either order, and
     * whichever finishes last decides the published value.
     */
    fun getSpeedTestResult(apigeeToken: String, clientId: String, fsanNumber: String) {
        viewModelScope.launch {
            _runSpeedTestResultData.value = BaseResponse.Loading()
            val result = bandWidthRepository.runSpeedTestResults(apigeeToken, clientId, fsanNumber)
            _runSpeedTestResultData.value = result
        }
    }

    fun getLatencyTestResult(apigeeToken: String, clientId: String, fsanNumber: String) {
        viewModelScope.launch {
            _latencyResultData.value = BaseResponse.Loading()
            val result = bandWidthRepository.apigeeDeviceLatencyTestResult(apigeeToken, clientId, fsanNumber)
            _latencyResultData.value = result
        }
    }

    /**
     * type is passed to the repository unchanged. This method does not check or restrict it.
     */
    fun runSpeedTest(apigeeToken: String, clientId: String, fsanNumber: String, type: String) {
        viewModelScope.launch {
            _runSpeedTestData.value = BaseResponse.Loading()
            val result = bandWidthRepository.runSpeedTest(apigeeToken, clientId, fsanNumber, type)
            _runSpeedTestData.value = result
        }
    }

    fun runLatencyTest(apigeeToken: String, clientId: String, fsanNumber: String) {
        viewModelScope.launch {
            _runLatencyTestData.value = BaseResponse.Loading()
            val result = bandWidthRepository.apigeeDeviceLatencyTestStatus(apigeeToken, clientId, fsanNumber)
            _runLatencyTestData.value = result
        }
    }



    fun loadApigeeDeviceCapability(accessToken: String, clientId: String, serialNumber: String) {
        viewModelScope.launch {
            _apigeeDeviceCapability.value = BaseResponse.Loading()
            // Reads only the first emission of the user detail flow. Later changes to the user
            // need a new call. This call sends subscriberId, while the Bradavo router calls below
            // send token.
            val userDetails = getDataRepository().getUserDetailFlow().first()
            val bradavoToken = userDetails.subscriberId
            val result = bandWidthRepository.apigeeDeviceCapability(accessToken, clientId, serialNumber, bradavoToken)
            _apigeeDeviceCapability.value = result
        }
    }

    /**
     * This is the only call that goes through homeRepository. It reads the token from the first
     * user-detail emission.
     */
    fun fetchRouterMapList() {
        viewModelScope.launch {
            _routerMapList.value = BaseResponse.Loading()
            val userDetails = getDataRepository().getUserDetailFlow().first()
            val bradavoToken = userDetails.token
            val result = homeRepository.dashboardRouterMap(bradavoToken)
            _routerMapList.value = result
        }
    }

    /**
     * The router is looked up synchronously, before the coroutine starts. The list and
     * currentRouterPosition must already point to a valid entry. With the defaults (empty list,
     * position -1) this line throws on the caller's thread.
     */
    fun startBradavoRoutersSpeedTest() {
        val currentRouter = speedTestSupportedRouterList[currentRouterPosition]
        viewModelScope.launch {
            // It resets to Initial, not Loading. Observers therefore see a cleared state while the
            // request is in flight and cannot tell it apart from no request at all.
            _speedTestStartResult.value = BaseResponse.Initial()

            val userDetails = getDataRepository().getUserDetailFlow().first()
            val bradavoToken = userDetails.token
            val bradavoRouterId = currentRouter.routerId

            val result = bandWidthRepository.speedTestStart(bradavoToken, bradavoRouterId)
            if (result is BaseResponse.Success || result is BaseResponse.Error) {

            }
            _speedTestStartResult.value = result

        }
    }

    /**
     * Logs the current position, then waits 10000 ms (10 s) before fetching that router's result.
     * If viewModelScope is cancelled during the wait, the fetch never happens.
     */
    fun callApiAfterTenSeconds() {
        viewModelScope.launch {
            (application as IBradavoApplication).logger.logD("FireBaseHelper","RouterCount${currentRouterPosition}")
            // The router is captured before the delay. Changing currentRouterPosition during the
            // wait does not change which routerId is queried, but this lookup still needs a valid
            // index.
            val currentRouter = speedTestSupportedRouterList[currentRouterPosition]
            delay(10000)
            getBradavoRoutersSpeedTest(currentRouter.routerId)
        }
    }

    /**
     * Takes routerId directly, so it can be called without the position and list state that the
     * other router methods depend on.
     */
    fun getBradavoRoutersSpeedTest(routerId: String) {
        viewModelScope.launch {
            _speedTestGetResult.value = BaseResponse.Initial()

            val userDetails = getDataRepository().getUserDetailFlow().first()
            val bradavoToken = userDetails.token

            val result = bandWidthRepository.speedTestResult(bradavoToken, routerId)
            if (result is BaseResponse.Success || result is BaseResponse.Error) {
            }
            _speedTestGetResult.value = result

        }
    }
     /**
      * The Json instance is rebuilt on every call. For polymorphic classes it writes the type key
      * under "isTransformed" instead of the library's default "type".
      */
     fun fetchTopologyApiForBradavoDevices() {
         val json = Json {
             classDiscriminator = "isTransformed"
         }

         viewModelScope.launch {
             _speedTestTopologyResult.value = BaseResponse.Initial()
             val userDetails = getDataRepository().getUserDetailFlow().first()
             val bradavoToken = userDetails.token

             // Only a Success result is persisted and followed by history calls. An Error result
             // is just published.
             val result = bandWidthRepository.speedTestTopology(bradavoToken)
             if (result is BaseResponse.Success) {
                 // The encoded topology replaces whatever is stored under "SPEED_RESULTS". This
                 // write happens before the history calls start.
                 val encoded = json.encodeToString(result.data)
                 (application as IBradavoApplication).persistentData.putStringPersist("SPEED_RESULTS", encoded)
                 // This only launches the history coroutines and does not wait for them. The
                 // topology result below is usually published before any history call completes.
                 deletedSpeedTestHistoryForBradavoDevices()
             }
             _speedTestTopologyResult.value = result
         }
    }
    /**
     * Starts one coroutine per router in speedTestSupportedRouterList as it stands at call time.
     * An empty list sends nothing. Each coroutine reads user details again, and all of them write
     * to the same flow, so only the response that finishes last stays visible.
     */
    private fun deletedSpeedTestHistoryForBradavoDevices() {
        speedTestSupportedRouterList.forEach{
            viewModelScope.launch {
                val userDetails = getDataRepository().getUserDetailFlow().first()
                val bradavoToken = userDetails.token
                val result = bandWidthRepository.speedTestHistory(bradavoToken,it.routerId)
                _speedTestHistoryRemoveResult.value = result
            }
        }
    }
    /**
     * Each read calls asStateFlow() again, but every returned view reflects the same underlying
     * flow.
     */
    val apigeeDeviceCapability: StateFlow<BaseResponse<FeatureAvailabilty>>
        get() = _apigeeDeviceCapability.asStateFlow()

    val speedTestResultData: StateFlow<BaseResponse<List<RunSpeedTestResultResponseItem>>>
        get() = _runSpeedTestResultData.asStateFlow()

    /**
     * -1 is the no-router-selected default. Callers must set it to an index inside
     * speedTestSupportedRouterList before starting or polling a router test.
     */
    var currentRouterPosition: Int = -1
    /**
     * Starts empty. Callers fill it, and the index-based router methods and the history calls all
     * read it.
     */
    var speedTestSupportedRouterList : List<Router> = emptyList()

}
