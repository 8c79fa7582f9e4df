/*
 * Tracks which stations a user has selected for a profile and sends that selection to the people
 * repository. Each load or save method launches a coroutine in viewModelScope and sets its flow to
 * Loading. It then reads the token from the first user-detail emission, calls the repository, and
 * publishes the returned BaseResponse. selectionChange builds addStationList, and both save
 * methods turn that list plus profileId into a request body, so both should be set before a save.
 * Both save methods write to the same stationListSave flow.
 */
package com.bradavo.peopleui.peopleviewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.AddStationListModelResponse
import com.bradavo.people.PeopleModel.PersonaStationListModelResponse
import com.bradavo.people.PeopleModel.RemoveDeviceId
import com.bradavo.people.PeopleModel.RemovePersonaStationModel
import com.bradavo.people.PeopleModel.StationListModelResponse
import com.bradavo.people.PeopleModel.StationX
import com.bradavo.people.PeopleRepo.PeopleRepository
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ThingsViewModel(private val application: Application) : BaseViewModel(application) {

    /**
     * Repository for people and station data.
     */
    private val peopleRepository =
        PeopleRepository(application)

    /**
     * Sent unchanged in both save requests, and stays empty unless a caller assigns it first.
     */
    var profileId: String = ""

    /**
     * Kept to one entry per deviceId by selectionChange, and read by both save methods when they
     * build their requests.
     */
    var addStationList = mutableListOf<ThingsListItemModel>()

    /**
     * Each flow starts at Initial so collectors see a defined state before any request runs.
     */
    private val _stationPersonaList = MutableStateFlow<BaseResponse<PersonaStationListModelResponse>>(
        BaseResponse.Initial()
    )
    private val _stationList = MutableStateFlow<BaseResponse<StationListModelResponse>>(
        BaseResponse.Initial()
    )
    /**
     * Shared by both save methods, so whichever save finishes last decides the visible result.
     */
    private val _stationListSave = MutableStateFlow<BaseResponse<HttpResponse>>(
        BaseResponse.Initial()
    )

    /**
     * asStateFlow exposes a read-only view, so only this class can change the state.
     */
    val stationPersonaList: StateFlow<BaseResponse<PersonaStationListModelResponse>>
        get() = _stationPersonaList.asStateFlow()

    val stationList: StateFlow<BaseResponse<StationListModelResponse>>
        get() = _stationList.asStateFlow()

    val stationListSave: StateFlow<BaseResponse<HttpResponse>>
        get() = _stationListSave.asStateFlow()

    /**
     * Call to load Station List
     */
    fun loadStationList() {
        viewModelScope.launch {
            _stationList.value = BaseResponse.Loading()
            // first() suspends until user details emit, then uses only that token, so later token
            // changes do not affect this request.
            val token = getDataRepository().userDetailFlow.first().token
            /**
             * Fetch Station List.
             */
            var localResponse = peopleRepository.uiStationList(token)
            // The repository already returns a BaseResponse, so its success or error replaces
            // Loading directly.
            _stationList.value = localResponse
        }
    }

    /**
     * Call to load Persona Station List
     */
    fun loadPersonaStationList() {
        viewModelScope.launch {
            _stationPersonaList.value = BaseResponse.Loading()

            val token = getDataRepository().userDetailFlow.first().token
            /**
             * Fetch Persona Station List.
             */
            var localResponse = peopleRepository.uiPersonaStationList(token)
            _stationPersonaList.value = localResponse
        }
    }

    /**
     * Store Station to Profile
     */
    fun stationSaveClick() {
        viewModelScope.launch {
            _stationListSave.value = BaseResponse.Loading()
            val token = getDataRepository().userDetailFlow.first().token
            // Only deviceId and macAddr are kept, so each selected item becomes one StationX; for
            // example, three selections produce three stations.
            val uploadStationList = addStationList.map {
                StationX(
                    deviceId = it.deviceId,
                    macAddr = it.macAddr
                )
            }

            val addModel = AddStationListModelResponse(profileId = profileId, stations = uploadStationList)
            _stationListSave.value = peopleRepository.uiAddStationList(token, addModel)
        }
    }

    /**
     * Store Station to Profile
     */
    fun stationPersonaSaveClick() {
        viewModelScope.launch {
            _stationListSave.value = BaseResponse.Loading()
            val token = getDataRepository().userDetailFlow.first().token

            // Only device ids are sent, each wrapped in RemoveDeviceId; an empty selection sends
            // an empty list rather than skipping the call.
            val removeModel = RemovePersonaStationModel(id = profileId, stations = addStationList.map { RemoveDeviceId(it.deviceId) }.toMutableList())

            _stationListSave.value = peopleRepository.uiAddPersonaStationList(token, removeModel)
        }
    }

    /**
     * Selection Change
     *
     * @param selected
     * @param thing
     */
    fun selectionChange(selected: Boolean, thing: ThingsListItemModel) {
        // Selecting adds at most one copy per device, and deselecting removes every entry with
        // that deviceId.
        if(selected) {
            // The copy is stored with isSelected set to true, so this check matches on deviceId
            // rather than equality and each device is added only once.
            if(addStationList.none { it.deviceId == thing.deviceId }) {
                /**
                 * Add item marked as selected.
                 */
                addStationList.add(thing.copy(isChecked = true))
            }
        } else {
            /**
             * Remove items with the same device id as [thing].
             */
            addStationList.removeIf {
                // Matching is by deviceId alone, so the stored checked copy is removed even though
                // it differs from thing.
                it.deviceId == thing.deviceId
            }
        }
    }

    /**
     * Check Emptiness of [addStationList]
     *
     * @return [Boolean]
     */
    fun isSelectionEmpty(): Boolean {
        // The save methods do not check for an empty list themselves, so callers can use this
        // before saving.
        return addStationList.isEmpty()
    }
}
