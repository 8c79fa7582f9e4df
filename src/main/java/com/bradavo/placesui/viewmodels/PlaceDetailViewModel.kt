/*
 * Fetches a place's detail, router equipment data, and device connect/disconnect results for one
 * screen, each in its own coroutine in viewModelScope. Every request first reads the current user
 * token from the inherited dataRepository's userDetailFlow, then calls placesRepository or
 * networkRepository with it. Results go into private MutableStateFlows that start at Initial,
 * switch to Loading, and end with the BaseResponse the repository returns. The UI observes the
 * matching read-only StateFlows.
 */
package com.bradavo.placesui.viewmodels

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.RouterEquipmentResponseModel
import com.bradavo.networks.repo.NetworkRepository
import com.bradavo.places.di.PlacesLib
import com.bradavo.places.model.PlaceDetailResponseModel
import com.bradavo.places.repo.PlacesRepository
import com.bradavo.uitoolkit.compose.models.PlaceDeviceThings

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PlaceDetailViewModel(private val application: Application) : BaseViewModel(application) {

    private val placesRepository = PlacesLib.placesRepository
    /**
     * networkRepository is built here from the Application, while placesRepository is the shared
     * instance held by PlacesLib.
     */
    private val networkRepository = NetworkRepository(application)


    /**
     * placeId must be assigned before loadPlaceDetail is called, because that method reads it when
     * the request is made instead of taking it as a parameter.
     */
    var placeId: String = ""
    var isChecked: Boolean = false
    var placeDetailDeviceList: List<PlaceDeviceThings> = mutableListOf()


    private val _placeDetail = MutableStateFlow<BaseResponse<PlaceDetailResponseModel>>(BaseResponse.Initial())
    /**
     * Each access returns a read-only view of the same flow, so collectors can observe states but
     * cannot push new ones.
     */
    val placeDetail: StateFlow<BaseResponse<PlaceDetailResponseModel>> get() = _placeDetail.asStateFlow()

    private val _placeDeviceConnect = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val placeDeviceConnect: StateFlow<BaseResponse<HttpResponse>> get() = _placeDeviceConnect.asStateFlow()

    private val _placeDeviceDisConnect = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val placeDeviceDisConnect: StateFlow<BaseResponse<HttpResponse>> get() = _placeDeviceDisConnect.asStateFlow()

    private val _equipmentResult = MutableStateFlow<BaseResponse<RouterEquipmentResponseModel>>(BaseResponse.Initial())
    val equipmentResult: StateFlow<BaseResponse<RouterEquipmentResponseModel>> get() = _equipmentResult.asStateFlow()

    /**
     * Repeated calls launch independent coroutines, and whichever response arrives last becomes
     * the final placeDetail value.
     */
    fun loadPlaceDetail() {
        viewModelScope.launch {
            _placeDetail.value = BaseResponse.Loading()

            // first() suspends until the flow emits once and then stops collecting, so this
            // request uses a snapshot of the token.
            val userDetails = dataRepository.userDetailFlow.first()
            val response = placesRepository.placeDetail(userDetails.token, placeId)

            _placeDetail.value = response
        }
    }

    fun loadEquipmentData() {
        // Loading is set before launch, so it is already visible when the function returns,
        // whereas the other loaders set it inside the coroutine.
        _equipmentResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            val userDetails = dataRepository.userDetailFlow.first()
            _equipmentResult.value = networkRepository.routerEquipment(userDetails.token)
        }
    }

    /**
     * Connect and disconnect results use separate flows, so a connect in progress does not
     * overwrite the state of a disconnect.
     */
    fun loadPlaceDeviceConnect(deviceId: String) {
        viewModelScope.launch {
            _placeDeviceConnect.value = BaseResponse.Loading()

            val userDetails = dataRepository.userDetailFlow.first()
            val response = placesRepository.placeDeviceConnect(userDetails.token, deviceId)

            _placeDeviceConnect.value = response
        }
    }

    fun loadPlaceDeviceDisConnect(deviceId: String) {
        viewModelScope.launch {
            _placeDeviceDisConnect.value = BaseResponse.Loading()

            val userDetails = dataRepository.userDetailFlow.first()
            val response = placesRepository.placeDeviceDisConnect(userDetails.token, deviceId)

            _placeDeviceDisConnect.value = response
        }
    }
}
