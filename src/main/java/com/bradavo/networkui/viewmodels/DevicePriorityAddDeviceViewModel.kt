package com.bradavo.networkui.viewmodels

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.priorities.di.PrioritiesLib
import com.bradavo.priorities.model.DevicePriorityModel
import com.bradavo.priorities.model.PriorityDeviceModel
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DevicePriorityAddDeviceViewModel(application: Application) :
    BaseViewModel(application) {
    /**
     * Whether the current device is a Bradavo device; set from UI.
     */
    var isBradavoDevice = false

    /**
     * Holds duration checkbox status.
     * If it is false, duration is sent as set from UI.
     * If it is true, duration is sent as "0", which represents permanent priority.
     */
    var isPermanent = false

    private val myPrioritiesRepository = PrioritiesLib.prioritiesRepository

    /**
     * Used to represent duration passed from UI.
     */
    var duration = ""

    /**
     * Used to represent devices list in request.
     * Value collected from UI and values will be added to request.
     */
    val deviceList: SnapshotStateList<PriorityDeviceModel> = mutableStateListOf()
    /**
     * Must be filled by the caller, for example from getDevicePriorityResultData, before
     * saveDevicePriority has any effect.
     */
    var devicePriorityResponse: MutableState<DevicePriorityModel?> = mutableStateOf(null)

    private val _getDevicePriorityResultData =
        MutableStateFlow<BaseResponse<DevicePriorityModel>>(BaseResponse.Initial())

    /**
     * Holds list of priority devices.
     */
    val getDevicePriorityResultData: StateFlow<BaseResponse<DevicePriorityModel>>
        get() = _getDevicePriorityResultData.asStateFlow()


    private val _saveDevicePriorityResultData =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())

    /**
     * Holds save device priority response data.
     */
    val saveDevicePriorityResultData: StateFlow<BaseResponse<HttpResponse>>
        get() = _saveDevicePriorityResultData.asStateFlow()


    /**
     * Makes API call to get device priority details.
     */
    fun getDevicePriority() {
        viewModelScope.launch {
            _getDevicePriorityResultData.value = BaseResponse.Loading()
            _getDevicePriorityResultData.value =
                myPrioritiesRepository.getDevicePriority(dataRepository.getUserDetailFlow().first().token)
        }
    }

    /**
     * Attaches selected devices and duration to the priority details
     * and makes API call to save them.
     */
    fun saveDevicePriority() {
        // Nothing is sent until the priority details have been fetched and stored here; otherwise
        // the call does nothing and no Loading state is emitted.
        if (devicePriorityResponse.value != null) {
            // The existing selected devices are appended after the devices added from the UI.
            // Once selectedDevices refers to deviceList, they are already in it and are not added again.
            if (devicePriorityResponse.value?.selectedDevices !== deviceList) {
                deviceList.addAll(devicePriorityResponse.value?.selectedDevices ?: listOf())
            }
            // The response now refers to deviceList itself, so later edits to deviceList also
            // change selectedDevices.
            devicePriorityResponse.value?.selectedDevices = deviceList
            if (isPermanent) {
                // "0" marks a permanent priority, and in that case the duration entered in the UI
                // is ignored.
                devicePriorityResponse.value?.duration = "0"
            } else {
                devicePriorityResponse.value?.duration = duration
            }
            viewModelScope.launch {
                _saveDevicePriorityResultData.value = BaseResponse.Loading()
                _saveDevicePriorityResultData.value =
                    myPrioritiesRepository.updateDevicePriority(
                        dataRepository.getUserDetailFlow().first().token,
                        devicePriorityResponse.value!!
                    )

            }
        }
    }

    /**
     * Adds device to the list.
     */
    fun addDeviceToList(priorityDeviceModel: PriorityDeviceModel) {
        deviceList.add(priorityDeviceModel)

    }

    /**
     * Removes device from the list.
     */
    fun removeDeviceToList(priorityDeviceModel: PriorityDeviceModel) {
        // Removes only the first matching entry, using the model's equals.
        deviceList.remove(priorityDeviceModel)

    }
}
