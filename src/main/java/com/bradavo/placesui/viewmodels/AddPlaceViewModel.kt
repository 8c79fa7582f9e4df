/*
 * Backs an add-place screen: it holds the form state, the devices chosen for the new place and
 * three StateFlows that report the device list load, the place creation and the image upload. Name
 * edits and submits go through validateFirstName, which stores the use case's error in
 * addPlaceFormState, and only a valid name reaches saveButton. Each network call reads the token
 * from the first user detail emission, posts Loading, then posts the repository's response.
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
import com.bradavo.places.model.AddPlaceInputModel
import com.bradavo.places.model.DeviceListNotBelongToPlaceModelResponse
import com.bradavo.places.model.PlaceCreationAPIResponseModel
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

class AddPlaceViewModel(private val application: Application) :
    BaseViewModel(application) {
    private val placesRepository: PlacesRepository = PlacesLib.placesRepository

    val placeId = ""
    /**
     * Devices picked for the new place; selectionChange adds an id only when it is absent, and
     * saveButton reads this list when it builds the request.
     */
    var addDeviceList = mutableListOf<DeviceThingsModel>()

    /**
     * Compose state, replaced through copy() so that observers see each change.
     */
    var addPlaceFormState by mutableStateOf(AddPlaceFormState())

    /**
     * Image file picked for the place; it is only held here, because uploadImage takes its file as
     * an argument.
     */
    private var imageUri: File? = null

    fun getImageUri(): File? {
        return imageUri
    }

    fun setImageUri(imageUri: File?) {
        this.imageUri = imageUri
    }


    val validateFirstNameUseCase = ValidateNameUseCase()

    private val _placeDeviceList =
        MutableStateFlow<BaseResponse<DeviceListNotBelongToPlaceModelResponse>>(BaseResponse.Initial())
    val placeDeviceList: StateFlow<BaseResponse<DeviceListNotBelongToPlaceModelResponse>> = _placeDeviceList.asStateFlow()

    private val _addPlace = MutableStateFlow<BaseResponse<PlaceCreationAPIResponseModel>>(
        BaseResponse.Initial()
    )
    val addPlace: StateFlow<BaseResponse<PlaceCreationAPIResponseModel>> = _addPlace.asStateFlow()

    private val _imageUploadResult = MutableStateFlow<BaseResponse<HttpResponse>>(
        BaseResponse.Initial()
    )
    val imageUploadResult: StateFlow<BaseResponse<HttpResponse>> = _imageUploadResult.asStateFlow()

    /**
     * Resetting to Initial also drops a Success or Loading value, not only an Error.
     */
    fun clearErrors() {
        _addPlace.value = BaseResponse.Initial()
    }

    fun submit(application: Context) {
        // An invalid name is reported through the addPlace flow as an Error with code 100 that
        // carries the localized name message.
        if (!validateFirstName()) {
            _addPlace.value =
                BaseResponse.Error(100, addPlaceFormState.nameError?.asString(application).toString())

        } else {
            saveButton()
        }
    }

    fun loadPlaceDeviceList() {
        viewModelScope.launch {
            _placeDeviceList.value = BaseResponse.Loading()
            val repo = placesRepository
            // first() suspends until the user detail flow emits once and then uses that token;
            // later emissions do not affect this call.
            val token = getDataRepository().userDetailFlow.first().token
            _placeDeviceList.value = repo.getDevicesPlaces(token)
        }

    }

    fun onEvent(event: AddPlaceEvent) {
        when (event) {

            is AddPlaceEvent.FirstNameChanged -> {
                addPlaceFormState = addPlaceFormState.copy(name = event.name)
                // Validating on every change keeps nameError current while the user types.
                validateFirstName()
            }

            is AddPlaceEvent.Submit -> {
                val firstNameResult = validateFirstName()

                // On an invalid name nothing is sent; validateFirstName has already stored the
                // error in the form state.
                if (firstNameResult) {
                    saveButton()
                }
            }

        }

    }

    private fun saveButton() {

        // One entry per device id
        val inputDeviceList = addDeviceList.map { AddPlaceInputModel.Device(it.deviceId) }
            .distinctBy { it.deviceId }
            .toMutableList()

        // The name is trimmed, so "  Home " is sent as "Home", while validation ran on the
        // untrimmed text.
        val model = AddPlaceInputModel(
            name = addPlaceFormState.name.trim(),
            devices = inputDeviceList
        )
        viewModelScope.launch {
            // Loading is posted before the suspending token read, and the repository's
            // BaseResponse replaces it when addPlace returns.
            _addPlace.value = BaseResponse.Loading()
            val repo = placesRepository
            val token = getDataRepository().userDetailFlow.first().token
            _addPlace.value = repo.addPlace(token, model)
        }
    }

    /**
     * Uses the placeId argument, not the placeId property, and reports only through
     * imageUploadResult.
     */
    fun uploadImage(uri: File, placeId: String) {
        viewModelScope.launch {
            _imageUploadResult.value = BaseResponse.Loading()
            val repo = placesRepository
            val token = getDataRepository().userDetailFlow.first().token
            _imageUploadResult.value = repo.uploadProfileImage(token, uri, placeId)
        }
    }

    fun validateFirstName(firstName: String) {
        // Goes through onEvent so the new name is stored before it is validated.
        onEvent(AddPlaceEvent.FirstNameChanged(firstName))
    }

    fun validateFirstName(): Boolean {
        val result = validateFirstNameUseCase.execute(addPlaceFormState.name)
        // Stores result.errorMessage even on success, which replaces any earlier message.
        addPlaceFormState = addPlaceFormState.copy(
            nameError = result.errorMessage
        )
        return result.successful
    }


    /**
     * Entries are stored as copies with selected = true, so both the add check and removal
     * compare deviceId; removal drops every entry with that id.
     */
    fun selectionChange(selected: Boolean, thing: DeviceThingsModel) {
        if (selected) {
            if (this.addDeviceList.none { it.deviceId == thing.deviceId })
                this.addDeviceList.add(thing.copy(isChecked = true))
        } else {
            this.addDeviceList.removeIf { it.deviceId == thing.deviceId }

        }
    }

}
