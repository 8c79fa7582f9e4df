/*
 * Backs a place-editing screen by holding the name form state and the chosen devices, and by
 * running each server call for this place in viewModelScope. Every call follows one pattern: set
 * its flow to Loading, take the token from the first emission of dataRepository.userDetailFlow,
 * then replace the flow value with the repository result. The screen must set placeId, and name or
 * editDeviceList where used, before calling, since the calls read these fields. Name validation
 * writes its error into editFormState, and saving happens only when it passes.
 */
package com.bradavo.placesui.viewmodels

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.places.di.PlacesLib
import com.bradavo.places.model.DeviceListNotBelongToPlaceModelResponse
import com.bradavo.places.model.EditPlaceInputModel
import com.bradavo.places.model.PlaceDetailResponseModel
import com.bradavo.places.repo.PlacesRepository
import com.bradavo.placesui.uimodels.usecase.ValidateNameUseCase
import com.bradavo.uitoolkit.compose.models.DeviceThingsModel
import io.ktor.client.statement.HttpResponse
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class EditPlaceViewModel(private val application: Application) :
    BaseViewModel(application) {

    private val placesRepository = PlacesLib.placesRepository
    /**
     * Compose state, so each copy assigned here is a new value the UI can observe; it is always
     * replaced through copy, never changed in place.
     */
    var editFormState by mutableStateOf(EditFormState())

    val validateFirstNameUseCase = ValidateNameUseCase()


    var imageUri:File? = null
    var placeId: String=""
    var deviceId: String=""
    var name: String =""
    var avatarUrl: String =""
    var editDeviceList: List<DeviceThingsModel> = ArrayList()

    private val _placeDetail = MutableStateFlow<BaseResponse<PlaceDetailResponseModel>>(BaseResponse.Initial())
    val placeDetail: StateFlow<BaseResponse<PlaceDetailResponseModel>> get() = _placeDetail.asStateFlow()

    private val _placeEditRemoveDevice = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val placeEditRemoveDevice: StateFlow<BaseResponse<HttpResponse>> get() = _placeEditRemoveDevice.asStateFlow()

    private val _placeEditRemovePlace = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val placeEditRemovePlace: StateFlow<BaseResponse<HttpResponse>> get() = _placeEditRemovePlace.asStateFlow()

    private val _editPlace = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val editPlace: StateFlow<BaseResponse<HttpResponse>> get() = _editPlace.asStateFlow()

    private val _imageUploadResult = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val imageUploadResult: StateFlow<BaseResponse<HttpResponse>> get() = _imageUploadResult.asStateFlow()

    private val _placeDeviceList = MutableStateFlow<BaseResponse<DeviceListNotBelongToPlaceModelResponse>>(BaseResponse.Initial())
    val placeDeviceList: StateFlow<BaseResponse<DeviceListNotBelongToPlaceModelResponse>> get() = _placeDeviceList.asStateFlow()

    init {
        // Five flows are registered under these keys; _placeDeviceList is not among them.
        combineApiStates(
            "PLACE_DETAIL" to placeDetail,
            "PLACE_EDIT_REMOVE_DEVICE" to placeEditRemoveDevice,
            "EDIT_PLACE" to editPlace,
            "PC_IMAGE_UPLOAD" to imageUploadResult,
            "PLACE_EDIT_REMOVE_PLACE" to placeEditRemovePlace
        )
    }
    /**
     * Only four flows go back to Initial; imageUploadResult and placeDeviceList keep their last
     * value.
     */
    fun clearErrors(){
        _placeDetail.value=BaseResponse.Initial()
        _placeEditRemoveDevice.value=BaseResponse.Initial()
        _placeEditRemovePlace.value=BaseResponse.Initial()
        _editPlace.value=BaseResponse.Initial()
    }
    /**
     * validateFirstName reads editFormState.name, not the plain name field, so this copy must run
     * before validating a name set directly.
     */
    fun addNameInFormState() {
        editFormState = editFormState.copy(
            name = name,
        )
    }


    fun loadPlaceDeviceList() {
        viewModelScope.launch {
            _placeDeviceList.value = BaseResponse.Loading()
            // first() suspends until the user detail flow emits once, then uses only that value.
            val token = dataRepository.userDetailFlow.first().token
            _placeDeviceList.value = placesRepository.getDevicesPlaces(token)
        }
    }
    fun loadPlaceDetail() {
        viewModelScope.launch {
            _placeDetail.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            // placeId is read here, inside the coroutine, so it must already hold the target
            // place.
            _placeDetail.value = placesRepository.placeDetail(token, placeId)
        }
    }

    fun placeEditRemoveDevice(
        deviceId : String
    ) {
        viewModelScope.launch {
            _placeEditRemoveDevice.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            _placeEditRemoveDevice.value = placesRepository.editPlaceRemoveDevice(token, placeId, deviceId)
        }
    }
    fun placeEditRemovePlace(
    ) {
        viewModelScope.launch {
            _placeEditRemovePlace.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            _placeEditRemovePlace.value = placesRepository.editPlaceRemovePlace(token, placeId)
        }
    }
    fun uploadImage(uri: File) {
        viewModelScope.launch {
            _imageUploadResult.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            _imageUploadResult.value = placesRepository.uploadProfileImage(token,uri, placeId)
        }
    }

    /**
     * A failed check is published on editPlace as an Error with code 100 and the message resolved
     * with this context, so the screen sees it like a server error.
     */
    fun submit(application: Context) {
        if (!validateFirstName()) {
            _editPlace.value =
                BaseResponse.Error(100, errorMessage = editFormState.nameError.asString(application))
            return
        }
        saveButton()
    }

    /**
     * Builds the request before launching, so later edits to editDeviceList or the form do not
     * change a save already started. Example: device ids a, b, a become [a, b], and a name of "
     * Home " is sent as "Home".
     */
    private fun saveButton() {

        // Each device is sent only once, even if listed twice
        val device = editDeviceList.map { item ->
            EditPlaceInputModel.Device(deviceId = item.deviceId)
        }.distinctBy { it.deviceId }.toMutableList()

        val editPlaceInputModel = EditPlaceInputModel(placeId, editFormState.name.trim(), device )
        viewModelScope.launch {
            _editPlace.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            _editPlace.value =
                placesRepository.editPlace(token, editPlaceInputModel)
        }
    }

    /**
     * FirstNameChanged validates on every change so the error updates as the user types. Submit
     * saves only when valid, but unlike submit() it publishes no Error when the check fails.
     */
    fun onEvent(event: EditPeopleEvent) {
        when (event) {
            is EditPeopleEvent.FirstNameChanged -> {
                editFormState = editFormState.copy(name = event.name)
                validateFirstName()
            }

            is EditPeopleEvent.Submit -> {
                if (validateFirstName()) {
                    saveButton()
                }
            }
        }
    }
    /**
     * Sets the name and validates it by routing through onEvent, and returns nothing, unlike the
     * overload below.
     */
    fun validateFirstName(firstName:String){
        onEvent(
            EditPeopleEvent.FirstNameChanged(firstName))
    }
    /**
     * Checks the current form name with the use case and replaces any earlier nameError with the
     * result's message before returning whether it passed.
     */
    fun validateFirstName(): Boolean {
        val firstNameResult = validateFirstNameUseCase.execute(editFormState.name)
        editFormState = editFormState.copy(nameError = firstNameResult.errorMessage)
        return firstNameResult.successful
    }

    /**
     * Inputs accepted by onEvent.
     */
    sealed class EditPeopleEvent {
        data class FirstNameChanged(val name: String) : EditPeopleEvent()

        object Submit : EditPeopleEvent()
    }


}
