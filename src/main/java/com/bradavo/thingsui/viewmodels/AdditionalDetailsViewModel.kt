/*
 * Exposes two request results to the UI as read-only state flows: device details and the outcome
 * of a device-type change. Each public call launches a coroutine in viewModelScope. The coroutine
 * sets Loading, waits for the first user detail from dataRepository to get a token, then stores
 * the BaseResponse that ThingsRepository returns.
 */
package com.bradavo.thingsui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.things.model.DeviceEntity
import com.bradavo.things.repo.ThingsRepository
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AdditionalDetailsViewModel(private val application: Application) : BaseViewModel(application){

    var isBradavoDevice: Boolean = false

    private val thingsRepository = ThingsRepository(application)
    private val homeRepository = HomeRepository(application)

    /**
     * Starts as Initial, so collectors get a value before any load runs.
     */
    private val _thingsDeviceDetailsResult = MutableStateFlow<BaseResponse<DeviceEntity>>(BaseResponse.Initial())
    val thingsDeviceDetailsResult: StateFlow<BaseResponse<DeviceEntity>> = _thingsDeviceDetailsResult.asStateFlow()

    private val _changeDeviceType = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val changeDeviceType: StateFlow<BaseResponse<HttpResponse>> = _changeDeviceType.asStateFlow()

    fun loadDeviceDetails(deviceId: String) {
        viewModelScope.launch {
            // Loading is set before awaiting the token, so the UI shows progress even while
            // first() suspends.
            _thingsDeviceDetailsResult.value = BaseResponse.Loading()
            _thingsDeviceDetailsResult.value = thingsRepository.getDevice(dataRepository.userDetailFlow.first().token,
                    deviceId)
        }
    }

    /**
     * Each call launches its own coroutine and none is cancelled, so whichever request finishes
     * last sets the final value.
     */
    fun changeDeviceType(routerId: String, type: String) {
        viewModelScope.launch{
            _changeDeviceType.value = BaseResponse.Loading()
            _changeDeviceType.value = thingsRepository.changeDeviceType(
                    dataRepository.userDetailFlow.first().token,
                    routerId,
                    type
            )
        }
    }
}
