/*
 * Holds the state for the people screens and loads it from PeopleRepository. Each loader sets its
 * own StateFlow to Loading, reads the user's token from the first value of dataRepository's user
 * detail flow, passes it with the given ids to the repository and publishes the BaseResponse that
 * comes back. Every flow starts as Initial, so collectors can tell "never requested" apart from
 * "in progress". Loaders run in viewModelScope, so they stop when the ViewModel is cleared, and a
 * second call while one is running starts another coroutine on the same flow. Form input goes
 * through onEvent, which replaces the Compose-observed MainState with a changed copy.
 */
package com.bradavo.peopleui.peopleviewmodel

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleModel.PeopleListModel
import com.bradavo.people.PeopleModel.PeopleSummaryModelResponse
import com.bradavo.people.PeopleModel.PersonaSummaryModelResponse
import com.bradavo.people.PeopleModel.ProfileListResponse
import com.bradavo.people.PeopleRepo.PeopleRepository
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PeopleViewModel(private val application: Application) : BaseViewModel(application) {
    // Form state holder
    private val formStateHolder = mutableStateOf(MainState())

    // The current form state that the UI can observe
    var formState: MainState
        get() = formStateHolder.value
        set(value) {
            // The whole state object is swapped, so changes must come as a new instance, such as a
            // copy, to be seen.
            formStateHolder.value = value
        }

    /**
     * The repository is built from the Application here, one per ViewModel instance.
     */
    private val peopleRepository = PeopleRepository(application)

    /**
     * Each result pairs a private mutable flow with a read-only public view from asStateFlow, so
     * only this class can emit.
     */
    private val _peopleDetail =
        MutableStateFlow<BaseResponse<PeopleSummaryModelResponse>>(BaseResponse.Initial())
    val peopleDetail: StateFlow<BaseResponse<PeopleSummaryModelResponse>> = _peopleDetail.asStateFlow()

    private val _profileBlock =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val profileBlock: StateFlow<BaseResponse<CommonResponse>> = _profileBlock.asStateFlow()

    /**
     * The persona block and unblock flows carry the raw HttpResponse rather than a parsed model,
     * so any status check is left to the collector.
     */
    private val _profileBlockPersona =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val profileBlockPersona: StateFlow<BaseResponse<HttpResponse>> = _profileBlockPersona.asStateFlow()

    private val _profileUnBlockPersona =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val profileUnBlockPersona: StateFlow<BaseResponse<HttpResponse>> = _profileUnBlockPersona.asStateFlow()

    private val _peopleList =
        MutableStateFlow<BaseResponse<PeopleListModel>>(BaseResponse.Initial())
    val peopleList: StateFlow<BaseResponse<PeopleListModel>> = _peopleList.asStateFlow()


    private val _personaSummary =
        MutableStateFlow<BaseResponse<PersonaSummaryModelResponse>>(BaseResponse.Initial())
    val personaSummary: StateFlow<BaseResponse<PersonaSummaryModelResponse>> = _personaSummary.asStateFlow()

    private val _personaList =
        MutableStateFlow<BaseResponse<ProfileListResponse>>(BaseResponse.Initial())
    val personaList: StateFlow<BaseResponse<ProfileListResponse>> = _personaList.asStateFlow()

    private val _bedTimeExtend =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val bedTimeExtend: StateFlow<BaseResponse<CommonResponse>> = _bedTimeExtend.asStateFlow()


    fun loadPeopleList() {
        viewModelScope.launch {
            _peopleList.value = BaseResponse.Loading()
            // first() suspends until the user detail flow emits once, then stops collecting, so
            // the token is read fresh on every call; if the flow never emits, the list stays in
            // Loading.
            val localEshipUserData = dataRepository.getUserDetailFlow().first()
             val getResponse = peopleRepository.uiPeopleList(
                localEshipUserData.token
            )


            // Whatever the repository returns, success or error, replaces Loading; nothing here
            // catches or changes it.
            _peopleList.value = getResponse
        }

    }

    fun loadPersonaList() {
        viewModelScope.launch {
            _personaList.value = BaseResponse.Loading()
            val localEshipUserData = dataRepository.getUserDetailFlow().first()
             val getResponse = peopleRepository.uiPersonaList(
                localEshipUserData.token
            )


            _personaList.value = getResponse
        }

    }

    fun loadPeopleDetailUi(selectedId: String) {
        viewModelScope.launch {
            _peopleDetail.value = BaseResponse.Loading()
            val localEshipUserData = dataRepository.getUserDetailFlow().first()
            val getResponse = peopleRepository.uiPeopleDetail(
                localEshipUserData.token,
                selectedId,
                "day"
            )


            _peopleDetail.value = getResponse
        }
    }

    fun loadPeoplePersonaSummary(profileId: String) {
        viewModelScope.launch {
            _personaSummary.value = BaseResponse.Loading()
            val localEshipUserData = dataRepository.getUserDetailFlow().first()
            val getResponse = peopleRepository.uiPeoplePersonaDetail(
                localEshipUserData.token,
                profileId,
                ""
            )
            _personaSummary.value = getResponse
        }
    }

    /**
     * setBlocked is forwarded as is, so this one flow reports both block and unblock, unlike the
     * persona calls, which have a flow each.
     */
    fun loadProfileBlock(setBlocked: Boolean, selectedId: String) {
        viewModelScope.launch {
            _profileBlock.value = BaseResponse.Loading()
            val localEshipUserData = dataRepository.getUserDetailFlow().first()
            val getResponse = peopleRepository.profileBlock(
                localEshipUserData.token, selectedId, setBlocked
            )
            _profileBlock.value = getResponse
        }
    }

    fun loadProfileBlockPersona(profileId: String) {
        viewModelScope.launch {
            _profileBlockPersona.value = BaseResponse.Loading()
            val localEshipUserData = dataRepository.getUserDetailFlow().first()
            val getResponse = peopleRepository.profileBlockPersona(
                localEshipUserData.token, profileId
            )
            // If block and unblock for a persona run together, each writes only its own flow, so
            // the UI must watch both to know the latest outcome.
            _profileBlockPersona.value = getResponse
        }
    }

    fun loadProfileUnBlockPersona(profileId: String) {
        viewModelScope.launch {
            _profileUnBlockPersona.value = BaseResponse.Loading()
            val localEshipUserData = dataRepository.getUserDetailFlow().first()
            val getResponse = peopleRepository.profileUnBlockPersona(
                localEshipUserData.token, profileId
            )
            _profileUnBlockPersona.value = getResponse
        }
    }

    /**
     * extendedMin reaches the repository unchecked, so zero or negative values are passed along as
     * they are.
     */
    fun loadBedTimeExtend(selectedId: String, extendedMin: Int) {
        viewModelScope.launch {
            _bedTimeExtend.value = BaseResponse.Loading()
            val localEshipUserData = dataRepository.getUserDetailFlow().first()
            val getResponse = peopleRepository.bedTimeExtend(
                localEshipUserData.token, selectedId, extendedMin
            )
            _bedTimeExtend.value = getResponse
        }
    }

    val profileId: String = ""
    val personaId: String = ""

    fun locationUpdated(location: String) {
        // The location string is sent as a TimeChanged event, so it ends up stored in timeSelect.
        onEvent(MainEvent.TimeChanged(location))
    }

    fun onEvent(event: MainEvent) {
        when (event) {
            is MainEvent.TimeChanged -> {
                // copy keeps every other field of the current state and replaces only timeSelect;
                // assigning it through the setter triggers recomposition.
                formState = formState.copy(timeSelect = event.timeSelect)
            }

            is MainEvent.Submit -> {
                // Nothing yet
            }
        }
    }
}
