/*
 * Holds the screen state for loading, saving and deleting a device priority, running each request
 * in viewModelScope through the priorities repository. Each request reads the user token from the
 * first value of userDetailFlow, sets its own result flow to Loading, then publishes whatever
 * response the repository returns. Saving works on the model held in devicePriorityResponse, which
 * must be set beforehand, and builds its duration from the hours and minutes form state that
 * storeDurationInState can fill from an HHMM string.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.priorities.di.PrioritiesLib
import com.bradavo.priorities.model.DevicePriorityModel
import com.bradavo.priorities.repo.PrioritiesRepository

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

class DevicePriorityViewModel(private val application: Application) : BaseViewModel(application) {

    var isBradavoDevice = false

    private val myPrioritiesRepository: PrioritiesRepository = PrioritiesLib.prioritiesRepository

    /**
     * Starts as Initial so observers see a defined state before any request is made; the delete
     * and save flows below follow the same pattern.
     */
    private val _getDevicePriorityResultData = MutableStateFlow<BaseResponse<DevicePriorityModel>>(BaseResponse.Initial())
    val getDevicePriorityResultData: StateFlow<BaseResponse<DevicePriorityModel>> = _getDevicePriorityResultData.asStateFlow()

    private val _deleteDevicePriorityResultData = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val deleteDevicePriorityResultData: StateFlow<BaseResponse<HttpResponse>> = _deleteDevicePriorityResultData.asStateFlow()

    private val _saveDevicePriorityResultData = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val saveDevicePriorityResultData: StateFlow<BaseResponse<HttpResponse>> = _saveDevicePriorityResultData.asStateFlow()

    /**
     * Must be non-null before saveDevicePriority runs, or the save does nothing.
     */
    var devicePriorityResponse: MutableState<DevicePriorityModel?> = mutableStateOf<DevicePriorityModel?>(null)

    /**
     * Backed by Compose state so replacing formStates through the setter triggers recomposition.
     */
    private val formStatesState = mutableStateOf(MainStateDevicePriority())
    var formStates: MainStateDevicePriority
        get() = formStatesState.value
        set(value){
            formStatesState.value = value
        }

    data class MainStateDevicePriority(var hours :String = "",var minutes:String ="")

    /**
     * API Call to get Device priority
     */
    fun getDevicePriority() {
        viewModelScope.launch {
            _getDevicePriorityResultData.value = BaseResponse.Loading()
            val token = getDataRepository().userDetailFlow.first().token
            myPrioritiesRepository.getDevicePriority(token).let {
                _getDevicePriorityResultData.value = it
            }
        }
    }

    /**
     * API Call to save device priority
     */
    fun saveDevicePriority(){
        viewModelScope.launch {
            val priorityModel = devicePriorityResponse.value
            // The model is changed in place, so the object held in devicePriorityResponse carries
            // the new duration into the update call below.
            priorityModel?.let {
                if(it.isPermanent){
                    it.duration = "0"
                }else{
                    // The strings are joined as they are, e.g. hours "02" and minutes "30" give
                    // "0230".
                    it.duration = formStates.hours+formStates.minutes
                }
            }?:return@launch

            _saveDevicePriorityResultData.value = BaseResponse.Loading()
            val token = getDataRepository().userDetailFlow.first().token
            myPrioritiesRepository.updateDevicePriority(token,devicePriorityResponse.value!!).let {
                _saveDevicePriorityResultData.value = it
            }
        }
    }

    /**
     * API Call to delete device priority
     * @param macAddress mac address
     */
    fun deleteDevicePriority(macAddress: String) {
        viewModelScope.launch {
            _deleteDevicePriorityResultData.value = BaseResponse.Loading()
            val token = getDataRepository().userDetailFlow.first().token
            myPrioritiesRepository.deleteDevicePriority(token,macAddress).let {
                _deleteDevicePriorityResultData.value = it
            }
        }
    }

    /**
     * Splits a duration of the form HHMM into the hours and minutes of the form state.
     */
    fun storeDurationInState(duration: String){
        // Requires at least four characters; for example "0230" gives hours "02" and minutes "30",
        // and any characters after the fourth are ignored.
        if(duration.isNotEmpty() && duration.length > 3  ){
            formStates =  formStates.copy(duration.substring(0,2),duration.substring(2,4))
        }
    }
}
