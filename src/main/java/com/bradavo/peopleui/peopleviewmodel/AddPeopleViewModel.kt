/*
 * Backs a form that adds a person: it checks the typed name, keeps the things the user picked,
 * sends one of two add requests to PeopleRepository, loads station lists and uploads profile
 * images. Each network method runs in viewModelScope. It first puts Loading into its
 * MutableStateFlow, then takes the token from the first value of dataRepository's user detail
 * flow, and then stores the repository's BaseResponse. The UI reads each result through a
 * read-only StateFlow. Picks must go through selectionChange before submit, because both save
 * paths read addStationList when they are called.
 */
package com.bradavo.peopleui.peopleviewmodel

import android.app.Application
import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope

import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.AddPeopleModelRequest
import com.bradavo.people.PeopleModel.AddPeopleModelResponse
import com.bradavo.people.PeopleModel.AddPersonaModelResponses
import com.bradavo.people.PeopleModel.AddThingsStation
import com.bradavo.people.PeopleModel.AddedPersonaModelResponse
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleModel.PersonaAdd
import com.bradavo.people.PeopleModel.PersonaStationListModelResponse
import com.bradavo.people.PeopleModel.StationAdd
import com.bradavo.people.PeopleModel.StationListModelResponse
import com.bradavo.people.PeopleRepo.PeopleRepository
import com.bradavo.peopleui.R
import com.bradavo.peopleui.peopleuimodel.generic.usecase.ValidateNameUseCase
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel

import io.ktor.client.statement.HttpResponse

import java.io.File

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AddPeopleViewModel(private val application: Application) : BaseViewModel(application) {

var imageUri: File? = null

private val peopleRepository = PeopleRepository(application)

/**
 * Holds at most one entry per deviceId when filled through selectionChange, and each entry is a
 * copy with isChecked set to true.
 */
var addStationList: MutableList<ThingsListItemModel> = ArrayList()

private val _stationList = MutableStateFlow<BaseResponse<StationListModelResponse>>(BaseResponse.Initial())
private val _stationPersonaList = MutableStateFlow<BaseResponse<PersonaStationListModelResponse>>(BaseResponse.Initial())
private val _imageUploadResult = MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
private val _imageUploadResultForPersona = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())


/**
 * Compose state, so every replacement made with copy() is seen by the composables that read it.
 * The name and its error are stored together.
 */
var addPeopleFormState by mutableStateOf(AddPeopleFormState())
val validateFirstNameUseCase = ValidateNameUseCase()


private val _addPeopleInList = MutableStateFlow<BaseResponse<AddPeopleModelResponse>>(BaseResponse.Initial())
private val _addPeopleInPersonaList = MutableStateFlow<BaseResponse<AddedPersonaModelResponse>>(BaseResponse.Initial())


val stationList: StateFlow<BaseResponse<StationListModelResponse>>
    get() = this._stationList.asStateFlow()

val stationPersonaList: StateFlow<BaseResponse<PersonaStationListModelResponse>>
    get() = this._stationPersonaList.asStateFlow()

val imageUploadResult: StateFlow<BaseResponse<CommonResponse>>
    get() = this._imageUploadResult.asStateFlow()

val imageUploadResultForPersona: StateFlow<BaseResponse<HttpResponse>>
    get() = this._imageUploadResultForPersona.asStateFlow()

val addPeopleInList: StateFlow<BaseResponse<AddPeopleModelResponse>>
    get() = this._addPeopleInList.asStateFlow()

val addPeopleInPersonaList: StateFlow<BaseResponse<AddedPersonaModelResponse>>
    get() = this._addPeopleInPersonaList.asStateFlow()

/**
 * Resets only the person-add result to Initial. The persona-add result keeps whatever it last
 * held.
 */
fun clearErrors() {
    this._addPeopleInList.value = BaseResponse.Initial()
}

fun submit(
    isParentControl: Boolean,
    context: Context,
    isBlocked: Boolean,
    blockedList: List<ThingsListItemModel>
) {
    // An invalid name always wins and stores error code 100 with the name error text. A valid name
    // then goes to the person path if isParentControl is true, even when isBlocked is also true.
    if (!validateFirstName())
        this._addPeopleInList.value = BaseResponse.Error(
            errorCode = 100,
            message = addPeopleFormState.nameError?.asString(context).toString()
        )
    else if (isParentControl) {
        saveButton()
    } else if (isBlocked) {
        saveButtonForPersona()
    } else this._addPeopleInList.value =
        BaseResponse.Error(100, getBlockedListAsString(blockedList, context))
}

/**
 * Builds the unblock_3 text followed by one numbered line per item. For example, items named A and
 * B give the header, then "\n1. A" and "\n2. B". An empty list gives the header alone.
 */
fun getBlockedListAsString(activeBlockedStations: List<ThingsListItemModel>, context: Context): String {
    val builder = StringBuilder()
    builder.append(context.getString(R.string.unblock_3))
    var i = 1
    for (activeBlockedStation in activeBlockedStations) {
        builder.append("\n")
        builder.append(i)
        builder.append(". ")
        builder.append(activeBlockedStation.name)
        i++
    }
    return builder.toString()
}


fun onEvent(event: AddPeopleEvent) {
    when (event) {
        is AddPeopleEvent.Submit -> {
            // Unlike submit, this event never reaches the persona path.
            if (validateFirstName())
                saveButton()
        }
        is AddPeopleEvent.FirstNameChanged -> {
            // The name is stored before validation so that validateFirstName checks the new text
            // and nameError follows each change.
            addPeopleFormState = addPeopleFormState.copy(name = event.name)
            validateFirstName()
        }
    }
}

fun uploadImage(uri: File, profileId: String) {
    viewModelScope.launch {
        // Loading is shown while the token is read and the upload runs, and the repository's
        // response then replaces it.
        _imageUploadResult.value = BaseResponse.Loading()
       
            val uploadResponse = peopleRepository.uploadProfileImage(
                dataRepository.getUserDetailFlow().first().token,
                uri, profileId
            )
            _imageUploadResult.value = uploadResponse
       
    }
}

fun uploadImageForPersona(uri: File, persona: String) {
    viewModelScope.launch {
        // Follows the same steps as uploadImage but writes to a separate flow, so the two uploads
        // can be watched on their own.
        _imageUploadResultForPersona.value = BaseResponse.Loading()
       
            val uploadResponse = peopleRepository.uploadProfileImagePersona(
                dataRepository.getUserDetailFlow().first().token,
                uri, persona
            )
            _imageUploadResultForPersona.value = uploadResponse
       
    }
}

fun loadStationList() {
    viewModelScope.launch {
        // Loading is set at once when the method is called, before the coroutine suspends on the
        // token.
        _stationList.value = BaseResponse.Loading()
      
            val response = peopleRepository.uiStationList(
                dataRepository.getUserDetailFlow().first().token
            )
            _stationList.value = response
       
    }
}

fun loadPersonaStationList() {
    viewModelScope.launch {
        _stationPersonaList.value = BaseResponse.Loading()
        
            val response = peopleRepository.uiPersonaStationList(
                dataRepository.getUserDetailFlow().first().token
            )
            _stationPersonaList.value = response
       
    }
}

private fun saveButton() {
    // Duplicates are dropped by deviceId, keeping the first. For example, entries with deviceIds
    // 7, 7 and 9 give two stations, 7 and 9.
    val stations = addStationList.map {
        AddThingsStation(
            macAddr = it.macAddr,
            deviceId = it.deviceId
        )
    }.distinctBy { it.deviceId }.toMutableList()
    // The request is built before launch, so changes to the list or name after this call do not
    // alter what is sent.
    val request = AddPeopleModelRequest(
        name = addPeopleFormState.name.trim(),
        stations = stations
    )
    viewModelScope.launch {
        _addPeopleInList.value = BaseResponse.Loading()
       
            val request = peopleRepository.addPeople(
                dataRepository.getUserDetailFlow().first().token,
                request
            )
            _addPeopleInList.value = request
       
    }
}

private fun saveButtonForPersona() {
    // Persona stations carry only deviceId, while the person path also sends macAddr.
    val stations = addStationList.map {
        StationAdd(
            deviceId = it.deviceId
        )
    }.distinctBy { it.deviceId }.toMutableList()
    val responses = AddPersonaModelResponses(
        persona = PersonaAdd(
            blocked = false,
            name = addPeopleFormState.name.trim(),
            stations = stations
        )
    )
    viewModelScope.launch {
        _addPeopleInPersonaList.value = BaseResponse.Loading()
        val request = peopleRepository.addPeoplePersona(
            dataRepository.getUserDetailFlow().first().token,
            responses
        )
        _addPeopleInPersonaList.value = request
    }
}

/**
 * Routes a typed name through the FirstNameChanged event, so it is stored and checked in one step.
 */
fun validateFirstName(firstName: String) {
    onEvent(AddPeopleEvent.FirstNameChanged(firstName))
}

/**
 * Runs the use case on the stored name, writes its errorMessage into the form state and returns
 * its success flag. The error is written on success too.
 */
fun validateFirstName(): Boolean {
    val result = validateFirstNameUseCase.execute(
        addPeopleFormState.name
    )
    addPeopleFormState = addPeopleFormState.copy(nameError = result.errorMessage)
    return result.successful
}

fun selectionChange(
    selected: Boolean,
    thing: ThingsListItemModel
) {
    if (selected) {
        // The stored item is a copy with isSelected set, so this check matches on deviceId.
        if (addStationList.none { it.deviceId == thing.deviceId })
            addStationList.add(thing.copy(isChecked = true))
    } else addStationList.removeIf { selection -> selection.deviceId == thing.deviceId }

}
}
