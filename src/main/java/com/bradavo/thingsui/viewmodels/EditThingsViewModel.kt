/*
 * Backs a device-editing screen by running network calls in viewModelScope and publishing each
 * result through its own StateFlow. Every load method follows the same order: it sets its flow to
 * Loading, reads a token from the first value of dataRepository's user detail flow, calls a
 * things, people or places repository, and then stores whatever BaseResponse the repository
 * returns. Renaming differs, because it first checks the name held in the Compose-backed
 * thingsEditFormState and posts an Error instead of calling the network when that check fails. The
 * deviceId field is shared state that some calls read, so the UI must set it before calling them.
 */
package com.bradavo.thingsui.viewmodels

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.PeopleListModel
import com.bradavo.people.PeopleModel.ProfileListResponse
import com.bradavo.people.PeopleModel.RemoveDeviceId
import com.bradavo.people.PeopleModel.RemovePersonaStationModel
import com.bradavo.people.PeopleRepo.PeopleRepository
import com.bradavo.places.di.PlacesLib
import com.bradavo.places.model.PlacesListResponseModel
import com.bradavo.places.repo.PlacesRepository
import com.bradavo.things.model.DeviceBelongingResponse
import com.bradavo.things.model.DeviceEntity
import com.bradavo.things.repo.ThingsRepository
import com.bradavo.thingsui.uimodels.usecase.ValidateThingsNameUseCase
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Each private MutableStateFlow starts at Initial and is exposed only as a read-only StateFlow, so
 * the UI can observe these flows but only this class can move them through Loading to a result.
 */
class EditThingsViewModel(private val application: Application) : BaseViewModel(application) {

    // Backing flows for state management
    private val _deviceBelonging =
        MutableStateFlow<BaseResponse<DeviceBelongingResponse>>(BaseResponse.Initial())
    private val _peopleList = MutableStateFlow<BaseResponse<PeopleListModel>>(BaseResponse.Initial())
    private val _personaList =
        MutableStateFlow<BaseResponse<ProfileListResponse>>(BaseResponse.Initial())
    private val _placesResult: MutableStateFlow<BaseResponse<PlacesListResponseModel>> =
        MutableStateFlow(
            BaseResponse.Initial()
        )
    private val _renameDevice = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    private val _addDeviceToProfile =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    private val _addPlaceToDevice =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    private val _personaControlRemoveStation =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    private val _stationListSave =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    private val _thingsDeviceDetailsResult =
        MutableStateFlow<BaseResponse<DeviceEntity>>(BaseResponse.Initial())

    val deviceBelonging: StateFlow<BaseResponse<DeviceBelongingResponse>> = _deviceBelonging.asStateFlow()
    val peopleList: StateFlow<BaseResponse<PeopleListModel>> = _peopleList.asStateFlow()
    val personaList: StateFlow<BaseResponse<ProfileListResponse>> = _personaList.asStateFlow()
    val placesResult: StateFlow<BaseResponse<PlacesListResponseModel>> =
        _placesResult.asStateFlow()

    val renameDevice: StateFlow<BaseResponse<HttpResponse>> = _renameDevice.asStateFlow()
    val addDeviceToProfile: StateFlow<BaseResponse<HttpResponse>> = _addDeviceToProfile.asStateFlow()
    val addPlaceToDevice: StateFlow<BaseResponse<HttpResponse>> = _addPlaceToDevice.asStateFlow()
    val personaControlRemoveStation: StateFlow<BaseResponse<HttpResponse>> =
        _personaControlRemoveStation.asStateFlow()
    val stationListSave: StateFlow<BaseResponse<HttpResponse>> = _stationListSave.asStateFlow()
    val thingsDeviceDetailsResult: StateFlow<BaseResponse<DeviceEntity>> =
        _thingsDeviceDetailsResult.asStateFlow()

    // Model / repository
    private val thingsRepository = ThingsRepository(application)
    /**
     * Built the same way as thingsRepository, and used only for loadDeviceDetails.
     */
    private val networkRepository = ThingsRepository(application)
    private val peopleRepository = PeopleRepository(application)
    private val placesRepository = PlacesLib.placesRepository

    // State holders local to editing session
    var thingsEditFormState by mutableStateOf(ThingsEditFormState())
    /**
     * Checks the trimmed name in validateFirstName() and supplies both the success flag and the
     * error message that are kept in the form state.
     */
    val validateFirstNameUseCase = ValidateThingsNameUseCase()

    var isBradavoDevice: Boolean = false
    var name: String = ""
    /**
     * Read by loadAddDeviceToProfile and applyButton. loadAddPlace, loadAddPersona and
     * loadDeviceDetails take their own deviceId parameter, which hides this field.
     */
    var deviceId: String = ""
    /**
     * A shared buffer that loadAddPersona refills on every call.
     */
    var removeDeviceId: MutableList<RemoveDeviceId> = mutableListOf()

    /**
     * Resets only the rename flow, so the UI stops showing a rename error or result. The other
     * flows keep their last value.
     */
    fun clearErrors() {
        _renameDevice.value = BaseResponse.Initial()
    }

    /**
     * Load device belonging.
     */
    fun loadDeviceBelonging(deviceId: String) {
        // A second call while one is in flight starts another coroutine, and whichever response
        // arrives last is the one left in the flow.
        viewModelScope.launch {
            _deviceBelonging.value = BaseResponse.Loading()
            val response = thingsRepository.getDeviceBelonging(
                dataRepository.getUserDetailFlow().first().token,
                deviceId
            )
            _deviceBelonging.value = response
        }
    }

    /**
     * Load people list.
     */
    fun loadPeopleList() {
        viewModelScope.launch {
            _peopleList.value = BaseResponse.Loading()
            val response =
                peopleRepository.uiPeopleList(dataRepository.getUserDetailFlow().first().token)
            _peopleList.value = response
        }
    }

    /**
     * Load persona list.
     */
    fun loadPersonaList() {
        viewModelScope.launch {
            _personaList.value = BaseResponse.Loading()
            val response =
                peopleRepository.uiPersonaList(dataRepository.getUserDetailFlow().first().token)
            _personaList.value = response
        }
    }

    /**
     * Load add device to profile.
     */
    fun loadAddDeviceToProfile(profileId: String) {
        // Reads the deviceId field, not a parameter, so deviceId must already be set or the
        // request goes out with an empty string.
        viewModelScope.launch {
            _addDeviceToProfile.value = BaseResponse.Loading()
            val response = thingsRepository.addDeviceToProfile(
                dataRepository.getUserDetailFlow().first().token,
                profileId,
                deviceId
            )
            _addDeviceToProfile.value = response
        }
    }

    /**
     * Load persona control remove station.
     */
    fun loadPersonaControlRemoveStation(removePersonaStationModel: RemovePersonaStationModel) {
        viewModelScope.launch {
            _personaControlRemoveStation.value = BaseResponse.Loading()
            val response = peopleRepository.removeStationPersonaControl(
                dataRepository.getUserDetailFlow().first().token,
                removePersonaStationModel
            )
            _personaControlRemoveStation.value = response
        }
    }

    /**
     * Load to add place.
     */
    fun loadAddPlace(placeId: String, deviceId: String) {
        viewModelScope.launch {
            _addPlaceToDevice.value = BaseResponse.Loading()
            val response = thingsRepository.addPlace(
                dataRepository.getUserDetailFlow().first().token,
                placeId, deviceId
            )
            _addPlaceToDevice.value = response
        }
    }

    /**
     * Load add persona.
     */
    fun loadAddPersona(profileId: String, deviceId: String) {
        // Clears the buffer, adds the one given device, and then copies it, so the request model
        // holds its own list containing just that device rather than a reference to the shared
        // buffer. The result is posted to stationListSave, not to a flow named after personas.
        viewModelScope.launch {
            _stationListSave.value = BaseResponse.Loading()
            removeDeviceId.clear()
            removeDeviceId.add(RemoveDeviceId(deviceId))
            val stationIds = removeDeviceId.toMutableList()
            val response = peopleRepository.uiAddPersonaStationList(
                dataRepository.getUserDetailFlow().first().token,
                RemovePersonaStationModel(profileId, stationIds)
            )
            _stationListSave.value = response
        }
    }

    /**
     * Load device details.
     */
    fun loadDeviceDetails(deviceId: String) {
        viewModelScope.launch {
            _thingsDeviceDetailsResult.value = BaseResponse.Loading()
            val response = networkRepository.getDevice(
                dataRepository.getUserDetailFlow().first().token, deviceId
            )
            _thingsDeviceDetailsResult.value = response
        }
    }

    /**
     * Places api call
     */
    fun getPlacesAPI() {
        viewModelScope.launch {
            _placesResult.value = BaseResponse.Loading()
            val response = placesRepository.getPlaces(
                dataRepository.getUserDetailFlow().first().token
            )
            _placesResult.value = response
        }
    }

    /**
     * Rename device.
     */
    fun deviceRename(context: Context) {
        // On failure, error code 100 is posted together with the localized nameError text, and no
        // network call is made. On success, the rename runs the same way Submit runs it.
        if (!validateFirstName()) {
            _renameDevice.value =
                BaseResponse.Error(100, thingsEditFormState.nameError?.asString(context).toString())
        } else {
            applyButton()
        }
    }

    /**
     * Rename Api.
     */
    private fun applyButton() {
        // Reads the name from thingsEditFormState at launch time and trims it. For example, "
        // Kitchen  " is sent as "Kitchen". The device id comes from the deviceId field.
        viewModelScope.launch {
            _renameDevice.value = BaseResponse.Loading()
            val response = thingsRepository.renameDevice(
                dataRepository.getUserDetailFlow().first().token, deviceId,
                thingsEditFormState.name.trim(), "1234"
            )
            _renameDevice.value = response
        }
    }

    /**
     * Handle events from UI
     */
    fun onEvent(event: EditPeopleEvent) {
        // FirstNameChanged stores the raw, untrimmed text and re-validates it so nameError stays
        // current as the user types. Submit calls the rename API only when validation passes. On
        // failure, the new nameError stays in the form state and no Error is pushed to
        // renameDevice, which is different from deviceRename.
        when (event) {
            is EditPeopleEvent.FirstNameChanged -> {
                thingsEditFormState = thingsEditFormState.copy(name = event.name)
                validateFirstName()
            }

            is EditPeopleEvent.Submit -> {
                if (validateFirstName()) {
                    applyButton()
                }
            }
        }
    }

    /**
     * Validate firstName
     */
    fun validateFirstName(firstName: String) {
        // Sends the text through onEvent so that an update made from outside the UI follows the
        // same update-then-validate path as typing does.
        onEvent(
            EditPeopleEvent.FirstNameChanged(
                firstName
            )
        )
    }

    /**
     * Validates the trimmed name but leaves the stored name untrimmed. It also writes
     * result.errorMessage into the form state, which replaces any earlier error on every call, so
     * calling it just to get the Boolean still changes what the UI shows.
     */
    fun validateFirstName(): Boolean {
        val result = validateFirstNameUseCase.execute(thingsEditFormState.name.trim())
        thingsEditFormState = thingsEditFormState.copy(
            nameError = result.errorMessage
        )

        return result.successful

    }

    /**
     * Two events reach onEvent, and the when in onEvent handles both. Adding another subclass
     * makes that when non-exhaustive for the compiler only if it is used as an expression, so any
     * new event must be handled there by hand.
     */
    sealed class EditPeopleEvent {
        object Submit : EditPeopleEvent()

        data class FirstNameChanged(val name: String) : EditPeopleEvent()
    }

}
