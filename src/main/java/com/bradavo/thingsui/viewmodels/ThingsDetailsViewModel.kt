/*
 * Drives a device details screen through five read-only state flows, each fed by one launcher
 * method. Each launcher runs in viewModelScope and first sets its flow to Loading. It then reads
 * the token from the first value of the data repository's user detail flow and replaces Loading
 * with whatever the repository call returns. The flows are independent, so the screen can observe
 * device details, graph filters, graph entries and the enable and disable outcomes separately. A
 * separate synchronous check compares a given IP address with the phone's current Wi-Fi address.
 */
package com.bradavo.thingsui.viewmodels

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import android.text.format.Formatter
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.things.model.DeviceEntity
import com.bradavo.things.model.DeviceGraphEntriesResponseModel
import com.bradavo.things.model.DeviceGraphFilterResponseModel
import com.bradavo.things.repo.ThingsRepository
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ThingsDetailsViewModel(private val application: Application) :
    BaseViewModel(application) {

    private val networkRepository: ThingsRepository = ThingsRepository(application)
    private val _thingsDeviceDetailsResult =
        MutableStateFlow<BaseResponse<DeviceEntity>>(BaseResponse.Initial())
    /**
     * The getter wraps the mutable flow as read-only on each access, and collectors see Initial
     * until a load starts.
     */
    val thingsDeviceDetailsResult: StateFlow<BaseResponse<DeviceEntity>>
        get() = _thingsDeviceDetailsResult.asStateFlow()

    private val _graphResult =
        MutableStateFlow<BaseResponse<DeviceGraphEntriesResponseModel>>(BaseResponse.Initial())
    val graphResult: StateFlow<BaseResponse<DeviceGraphEntriesResponseModel>>
        get() = _graphResult.asStateFlow()

    private val _graphFilterResult =
        MutableStateFlow<BaseResponse<DeviceGraphFilterResponseModel>>(BaseResponse.Initial())
    val graphFilterResult: StateFlow<BaseResponse<DeviceGraphFilterResponseModel>>
        get() = _graphFilterResult.asStateFlow()

    private val _enableDevice =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val enableDevice: StateFlow<BaseResponse<HttpResponse>>
        get() = _enableDevice.asStateFlow()

    private val _disableDevice = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val disableDevice: StateFlow<BaseResponse<HttpResponse>>
        get() = _disableDevice.asStateFlow()

    /**
     * This flag is kept outside any flow, so collectors are not notified when it changes.
     */
    var isBradavoDevice = false

    fun loadDeviceDetails(deviceId: String) {
        viewModelScope.launch {
            _thingsDeviceDetailsResult.value = BaseResponse.Loading()
            // The token is read once through first(), so a later token change does not rerun this
            // request; the repository result, success or error, overwrites Loading.
            _thingsDeviceDetailsResult.value =
                networkRepository.getDevice(
                    getDataRepository().userDetailFlow.first().token, deviceId
                )
        }
    }

    fun loadGraphFilterAPI() {
        viewModelScope.launch {
            _graphFilterResult.value = BaseResponse.Loading()
            _graphFilterResult.value =
                networkRepository.getDeviceGraphFilters(
                    getDataRepository().userDetailFlow.first().token
                )
        }
    }

    /**
     * Each call overwrites graphResult, so when two calls overlap, the one finishing last wins
     * regardless of start order.
     */
    fun loadGraphAPI(deviceId: String, filter: String) {
        viewModelScope.launch {
            _graphResult.value = BaseResponse.Loading()
            _graphResult.value =
                networkRepository.getDeviceGraphEntries(
                    getDataRepository().userDetailFlow.first().token, deviceId, filter
                )
        }
    }

    /**
     * Enable and disable write to separate flows, so the screen can tell which action a result
     * belongs to.
     */
    fun enableDevice(deviceId: String) {
        viewModelScope.launch {
            _enableDevice.value = BaseResponse.Loading()
            _enableDevice.value =
                networkRepository.enableDevice(
                    getDataRepository().userDetailFlow.first().token, deviceId
                )
        }
    }

    fun disableDevice(deviceId: String) {
        viewModelScope.launch {
            _disableDevice.value = BaseResponse.Loading()
            _disableDevice.value =
                networkRepository.disableDevice(
                    getDataRepository().userDetailFlow.first().token, deviceId
                )
        }
    }

    fun checkDeviceIsAdmin(ipAddress: String?): Boolean {
        if (ipAddress.isNullOrEmpty()) {
            return false
        }
        // Any exception, such as a failed cast or an unavailable service, falls through to false.
        try {
            val wifiManager = application.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            // formatIpAddress turns WifiInfo's integer address into dotted text so that it can be
            // compared as a string.
            val formattedIpAddress = Formatter.formatIpAddress(wifiInfo.ipAddress)
            if (formattedIpAddress.isNotEmpty() && ipAddress.equals(
                    formattedIpAddress,
                    ignoreCase = true
                )
            ) {
                return true
            }
        } catch (_: Exception) {
        }
        return false
    }
}
