/*
 * Holds the state for choosing devices to add to a place and for saving that place.
 * loadPlaceDeviceList and saveButton each read the user's token from the first value of the
 * user-detail flow. Each then publishes Loading, followed by the repository result, through a
 * read-only StateFlow. selectionChange edits the shared addDeviceList, which saveButton later maps
 * to device ids. placeId and name must be set before saveButton runs, because they are read as
 * they stand.
 */
package com.bradavo.placesui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.places.di.PlacesLib
import com.bradavo.places.model.DeviceListNotBelongToPlaceModelResponse
import com.bradavo.places.model.EditPlaceInputModel
import com.bradavo.uitoolkit.compose.models.DeviceThingsModel
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AddPlaceThingsViewModel(private val application: Application) : BaseViewModel(application) {

    private val placesRepository = PlacesLib.placesRepository

    private val _editPlace = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val editPlace: StateFlow<BaseResponse<HttpResponse>> get() = _editPlace.asStateFlow()

    private val _placeDeviceList =
        MutableStateFlow<BaseResponse<DeviceListNotBelongToPlaceModelResponse>>(BaseResponse.Initial())
    val placeDeviceList: StateFlow<BaseResponse<DeviceListNotBelongToPlaceModelResponse>> get() = _placeDeviceList.asStateFlow()

    /**
     * This is a plain mutable list, not a flow, so the UI does not observe its changes.
     * selectionChange keeps at most one entry per deviceId.
     */
    var addDeviceList = mutableListOf<DeviceThingsModel>()
    var placeId = ""
    var name = ""

    fun loadPlaceDeviceList() {
        viewModelScope.launch {
            _placeDeviceList.value = BaseResponse.Loading()
            val getUserDevices = placesRepository.getDevicesPlaces(
                getDataRepository().getUserDetailFlow().first().token
            )
            _placeDeviceList.value = getUserDevices
        }
    }

    fun saveButton() {
        viewModelScope.launch {
            val mapToDevice = addDeviceList.map {
                EditPlaceInputModel.Device(
                    it.deviceId
                )
            }
            // distinctBy keeps the first device for each id and preserves list order; it does not
            // sort.
            val sortedDevice=mapToDevice.distinctBy { it.deviceId }.toMutableList()
            val editPlaceInputModel = EditPlaceInputModel(
                placeId,
                name,
                sortedDevice
            )
            // Loading is set only after the input is built, just before the repository call.
            _editPlace.value = BaseResponse.Loading()
            val editPlace = placesRepository.editPlace(
                getDataRepository().getUserDetailFlow().first().token,
                editPlaceInputModel
            )
            _editPlace.value = editPlace
        }
    }

    fun selectionChange(selected: Boolean, thing: DeviceThingsModel) {
        if (selected) {
            // Selecting an id that is already present does nothing, so repeated checks never add
            // duplicates.
            if (!addDeviceList.any { it.deviceId == thing.deviceId }) {
                addDeviceList.add(thing.copy(isChecked = true))
            }
        } else {
            addDeviceList.removeAll { it.deviceId == thing.deviceId }
        }
    }

    /**
     * Reflects addDeviceList, so it changes only through selectionChange or direct edits to the
     * list.
     */
    fun isSelectionEmpty() = addDeviceList.isEmpty()
}
