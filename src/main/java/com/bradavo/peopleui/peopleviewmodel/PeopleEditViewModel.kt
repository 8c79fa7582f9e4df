/*
 * Backs a screen that edits one person entry, either a parental-control profile or a persona,
 * identified by profileId. Every network action follows one path: launch in viewModelScope, set
 * its StateFlow to Loading, read the token from the first user-detail emission from
 * dataRepository, call PeopleRepository, then publish the returned BaseResponse on that same flow.
 * All twelve flows are handed to combineApiStates in init under string keys. The name being edited
 * lives in editFormState, a Compose state that ValidateNameUseCase checks before submit picks the
 * parent or persona save. Set profileId before calling any action that sends it.
 */
package com.bradavo.peopleui.peopleviewmodel

import android.app.Application
import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.AddStationListModelResponse
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleModel.EditPersonaModelResponse
import com.bradavo.people.PeopleModel.PersonaStationListModelResponse
import com.bradavo.people.PeopleModel.RemovePersonaStationModel
import com.bradavo.people.PeopleModel.StationListModelResponse
import com.bradavo.people.PeopleRepo.PeopleRepository
import com.bradavo.peopleui.peopleuimodel.generic.usecase.ValidateNameUseCase

import io.ktor.client.statement.HttpResponse

import java.io.File

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PeopleEditViewModel(private val application: Application) : BaseViewModel(application) {

    private val peopleRepository = PeopleRepository(application)
    /**
     * Compose state holder behind editFormState, so composables that read editFormState recompose
     * each time a copy() result is assigned.
     */
    private val editFormStateHolder: MutableState<EditFormState> = mutableStateOf(EditFormState())
    val validateFirstNameUseCase = ValidateNameUseCase()

    var editFormState: EditFormState
        get() = editFormStateHolder.value
        set(value) {
            editFormStateHolder.value = value
        }
    var imageUri: File? = null
    /**
     * Passed unchanged to the profile-scoped repository calls (station lists, remove, edit,
     * upload), so it must be assigned before any of them runs.
     */
    var profileId: String = ""
    /**
     * Plain field that nothing observes; it reaches the form only when addNameInFormState copies
     * it in.
     */
    var name:String=""
    var avatarUrl:String=""

    /**
     * Each private MutableStateFlow has a read-only public view and starts as Initial, so
     * collectors see no result until the matching call runs.
     */
    private val _editStationList = MutableStateFlow<BaseResponse<StationListModelResponse>>(BaseResponse.Initial())
    val editStationList: StateFlow<BaseResponse<StationListModelResponse>> = _editStationList.asStateFlow()

    private val _personaStationList = MutableStateFlow<BaseResponse<EditPersonaModelResponse>>(BaseResponse.Initial())
    val personaStationList: StateFlow<BaseResponse<EditPersonaModelResponse>> = _personaStationList.asStateFlow()

    private val _stationList = MutableStateFlow<BaseResponse<StationListModelResponse>>(BaseResponse.Initial())
    val stationList: StateFlow<BaseResponse<StationListModelResponse>> = _stationList.asStateFlow()

    private val _stationPersonaList = MutableStateFlow<BaseResponse<PersonaStationListModelResponse>>(BaseResponse.Initial())
    val stationPersonaList: StateFlow<BaseResponse<PersonaStationListModelResponse>> = _stationPersonaList.asStateFlow()

    private val _parentControlRemove = MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val parentControlRemove: StateFlow<BaseResponse<CommonResponse>> = _parentControlRemove.asStateFlow()

    /**
     * Persona endpoints publish the raw HttpResponse inside BaseResponse, while the parent-control
     * ones publish CommonResponse.
     */
    private val _personaControlRemove = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val personaControlRemove: StateFlow<BaseResponse<HttpResponse>> = _personaControlRemove.asStateFlow()

    private val _parentControlRemoveStation = MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val parentControlRemoveStation: StateFlow<BaseResponse<CommonResponse>> = _parentControlRemoveStation.asStateFlow()

    private val _personaControlRemoveStation = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val personaControlRemoveStation: StateFlow<BaseResponse<HttpResponse>> = _personaControlRemoveStation.asStateFlow()

    private val _parentControlEdit = MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val parentControlEdit: StateFlow<BaseResponse<CommonResponse>> = _parentControlEdit.asStateFlow()

    private val _personaControlEdit = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val personaControlEdit: StateFlow<BaseResponse<HttpResponse>> = _personaControlEdit.asStateFlow()

    private val _imageUploadResult = MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val imageUploadResult: StateFlow<BaseResponse<CommonResponse>> = _imageUploadResult.asStateFlow()

    private val _imageUploadResultPersona = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val imageUploadResultPersona: StateFlow<BaseResponse<HttpResponse>> = _imageUploadResultPersona.asStateFlow()

    /**
     * Registers every flow with the base class under a key, with PC_ for the parent-control flows
     * and PERSONA_ for the persona ones.
     */
    init {
        combineApiStates(
            "PC_STATION_LIST" to editStationList,
            "PERSONA_STATION_LIST" to personaStationList,
            "PC_STATION_ADD_LIST" to stationList,
            "PERSONA_STATION_ADD_LIST" to stationPersonaList,
            "PC_REMOVE" to parentControlRemove,
            "PERSONA_REMOVE" to personaControlRemove,
            "PC_REMOVE_STATION" to parentControlRemoveStation,
            "PERSONA_REMOVE_STATION" to personaControlRemoveStation,
            "PC_EDIT" to parentControlEdit,
            "PERSONA_EDIT" to personaControlEdit,
            "PC_IMAGE_UPLOAD" to imageUploadResult,
            "PERSONA_IMAGE_UPLOAD" to imageUploadResultPersona
        )
    }

    /**
     * Resets only the parent-control edit and remove flows to Initial, so a stale Error or Success
     * is not shown again; all persona flows keep their last value.
     */
    fun clearErrors() {
        _parentControlEdit.value = BaseResponse.Initial()
        _parentControlRemove.value = BaseResponse.Initial()
    }

    /**
     * Copies the name field into the form without validating, so nameError keeps whatever value it
     * already had.
     */
    fun addNameInFormState(){
        editFormState = editFormState.copy(
            name = name
        )
    }

    /**
     * Profile-scoped station list for a parental-control profile, published on editStationList.
     */
    fun loadEditStationList() {
        viewModelScope.launch {
            _editStationList.value = BaseResponse.Loading()
            // first() reads the current user detail once and stops collecting, so a later token
            // change does not repeat the request.
            val userDetail = dataRepository.getUserDetailFlow().first()
            val token = userDetail.token
            val response = peopleRepository.stationList(token, profileId)
            // Whatever BaseResponse the repository returns replaces Loading.
            _editStationList.value = response
        }
    }

    /**
     * Despite the name, this fetches the persona stations available to add, with no profileId, and
     * publishes on stationPersonaList (PERSONA_STATION_ADD_LIST).
     */
    fun loadPersonaStationList() {
        viewModelScope.launch {
            _stationPersonaList.value = BaseResponse.Loading()
            val userDetail = dataRepository.getUserDetailFlow().first()
            val token = userDetail.token
            val response = peopleRepository.uiPersonaStationList(token)
            _stationPersonaList.value = response
        }
    }

    /**
     * Profile-scoped persona station list, published on personaStationList (PERSONA_STATION_LIST).
     */
    fun personaStationList() {
        viewModelScope.launch {
            _personaStationList.value = BaseResponse.Loading()
            val userDetail = dataRepository.getUserDetailFlow().first()
            val token = userDetail.token
            val response = peopleRepository.personaStationList(token, profileId)
            _personaStationList.value = response
        }
    }

    /**
     * Stations available to add to a parental-control profile; no profileId is sent.
     */
    fun loadStationList() {
        viewModelScope.launch {
            _stationList.value = BaseResponse.Loading()
            val userDetail = dataRepository.getUserDetailFlow().first()
            val token = userDetail.token
            val response = peopleRepository.uiStationList(token)
            _stationList.value = response
        }
    }

    /**
     * Removes the whole parental-control profile named by profileId.
     */
    fun loadParentControlRemove() {
        viewModelScope.launch {
            _parentControlRemove.value = BaseResponse.Loading()
            val userDetail = dataRepository.getUserDetailFlow().first()
            val token = userDetail.token
            val response = peopleRepository.removeParentControl(token, profileId)
            _parentControlRemove.value = response
        }
    }

    fun loadPersonaControlRemove() {
        viewModelScope.launch {
            _personaControlRemove.value = BaseResponse.Loading()
            val userDetail = dataRepository.getUserDetailFlow().first()
            val token = userDetail.token
            val response = peopleRepository.removePersonaControl(token, profileId)
            _personaControlRemove.value = response
        }
    }

    /**
     * The request model alone says which station to remove; profileId is not sent here.
     */
    fun loadParentControlRemoveStation(addStationListModelResponse: AddStationListModelResponse) {
        viewModelScope.launch {
            _parentControlRemoveStation.value = BaseResponse.Loading()
            val userDetail = dataRepository.getUserDetailFlow().first()
            val token = userDetail.token
            val response = peopleRepository.removeStationParentControl(token, addStationListModelResponse)
            _parentControlRemoveStation.value = response
        }
    }

    fun loadPersonaControlRemoveStation(removePersonaStationModel: RemovePersonaStationModel) {
        viewModelScope.launch {
            _personaControlRemoveStation.value = BaseResponse.Loading()
            val userDetail = dataRepository.getUserDetailFlow().first()
            val token = userDetail.token
            val response = peopleRepository.removeStationPersonaControl(token, removePersonaStationModel)
            _personaControlRemoveStation.value = response
        }
    }
    
    /**
     * The Context is used only to resolve the error text; parentalControl chooses the parent or
     * the persona save and so which flow receives the result.
     */
    fun submit(application: Context,parentalControl:Boolean) {
        if (validateFirstName() ) {
            if(parentalControl)
            saveButton()
            else
                saveButtonForPersona()
        } else {
            // A validation failure always goes to _parentControlEdit with code 100, whichever
            // parentalControl was passed.
            _parentControlEdit.value = BaseResponse.Error(100, editFormState.nameError.asString(application))
        }
    }

    /**
     * Sends the trimmed name, for example "  Ann " goes out as "Ann", although validation ran on
     * the untrimmed text.
     */
    private fun saveButton() {
        viewModelScope.launch {
            viewModelScope.launch {
                _parentControlEdit.value = BaseResponse.Loading()
                val userDetail = dataRepository.getUserDetailFlow().first()
                val token = userDetail.token
                val response = peopleRepository.editParentControl(token, profileId, editFormState.name.trim())
                _parentControlEdit.value = response
            }

        }

    }

    /**
     * Same as saveButton but calls the persona edit endpoint and publishes on personaControlEdit.
     */
    private fun saveButtonForPersona() {
        viewModelScope.launch {
            viewModelScope.launch {
                _personaControlEdit.value = BaseResponse.Loading()
                val userDetail = dataRepository.getUserDetailFlow().first()
                val token = userDetail.token
                val response = peopleRepository.editPersonaControl(token, profileId, editFormState.name.trim())
                _personaControlEdit.value = response
            }
        }
    }
    /**
     * FirstNameChanged stores the new text and revalidates it; Submit always takes the
     * parent-control save path, never the persona one.
     */
    fun onEvent(event: EditPeopleEvent){
        when(event){
            is EditPeopleEvent.FirstNameChanged -> {
                editFormState = editFormState.copy(
                    name = event.name
                )
                // The Boolean is ignored here; the call only refreshes nameError so the field
                // shows its error as the user types.
                validateFirstName()
            }
            is EditPeopleEvent.Submit -> {
                if(validateFirstName()){
                    saveButton()
                }
            }
        }
    }

    /**
     * Uploads the image for profileId through the parental-control endpoint; uploadImagePersona
     * below does the same for personas on its own flow.
     */
    fun uploadImage(uri: File) {
        viewModelScope.launch {
            _imageUploadResult.value = BaseResponse.Loading()
            val userDetail = dataRepository.getUserDetailFlow().first()
            val token = userDetail.token
            val response = peopleRepository.uploadProfileImage(token, uri, profileId)
            _imageUploadResult.value = response
        }
    }

    fun uploadImagePersona(uri: File) {
        viewModelScope.launch {
            _imageUploadResultPersona.value = BaseResponse.Loading()
            val userDetail = dataRepository.getUserDetailFlow().first()
            val token = userDetail.token
            val response = peopleRepository.uploadProfileImagePersona(token, uri, profileId)
            _imageUploadResultPersona.value = response
        }
    }

    /**
     * Despite its name, this sets the form name by sending FirstNameChanged, which also validates
     * it; it returns nothing.
     */
    fun validateFirstName(firstName:String){
        onEvent(EditPeopleEvent.FirstNameChanged(firstName))
    }

    /**
     * Checks the current form name with the use case, stores its errorMessage as nameError, and
     * returns whether it passed, so submit and Submit save only on true.
     */
    fun validateFirstName():Boolean {
        val firstNameResult = validateFirstNameUseCase.execute(editFormState.name)
        editFormState = editFormState.copy(
            nameError = firstNameResult.errorMessage
        )
        return firstNameResult.successful
    }


    /**
     * UI events handled by onEvent; Submit is a singleton because it carries no data.
     */
    sealed class EditPeopleEvent{
        data class FirstNameChanged(val name:String):EditPeopleEvent()
        object Submit:EditPeopleEvent()
    }
}
