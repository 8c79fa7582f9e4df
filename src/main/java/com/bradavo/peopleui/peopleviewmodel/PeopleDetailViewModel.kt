/*
 * Loads people detail, persona summary and block data through PeopleRepository and publishes each
 * result as a read-only StateFlow of BaseResponse. Every call launches in viewModelScope, and all
 * but the toggle first set Loading. Each then reads the token from the first user-detail emission,
 * calls the repository and stores what it returns. loadPeopleDetailUi and loadProfileBlock read
 * the profileId field, so it must be set first. The other two calls take their own id. Toggling a
 * persona chooses the block or unblock path, stores the raw HTTP response, then refetches the
 * persona summary.
 */
package com.bradavo.peopleui.peopleviewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleModel.PeopleSummaryModelResponse
import com.bradavo.people.PeopleModel.PersonaSummaryModelResponse
import com.bradavo.people.PeopleRepo.PeopleRepository
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

class PeopleDetailViewModel(private val application: Application) : BaseViewModel(application) {

    /**
     * Built once per view model from the same Application and shared by every load call.
     */
    private val peopleRepository = PeopleRepository(application)

    val type = ""
    /**
     * Read inside the coroutine, after the token is fetched, so its value at that moment is what
     * gets sent.
     */
    var profileId: String = ""

    var name: String = ""
    var avatarUrl: String = ""

    /**
     * Each private flow starts as Initial and is written only by this class; the public getters
     * hand out read-only views.
     */
    private val _peopleDetail = MutableStateFlow<BaseResponse<PeopleSummaryModelResponse>>(
        BaseResponse.Initial()
    )
    val peopleDetail: StateFlow<BaseResponse<PeopleSummaryModelResponse>>
        get() = _peopleDetail.asStateFlow()

    private val _profileBlockPersona = MutableStateFlow<BaseResponse<HttpResponse>>(
        BaseResponse.Initial()
    )
    val profileBlockPersona: StateFlow<BaseResponse<HttpResponse>>
        get() = _profileBlockPersona.asStateFlow()

    private val _personaSummary = MutableStateFlow<BaseResponse<PersonaSummaryModelResponse>>(
        BaseResponse.Initial()
    )
    val personaSummary: StateFlow<BaseResponse<PersonaSummaryModelResponse>>
        get() = _personaSummary.asStateFlow()

    private val _profileBlock = MutableStateFlow<BaseResponse<CommonResponse>>(
        BaseResponse.Initial()
    )
    val profileBlock: StateFlow<BaseResponse<CommonResponse>>
        get() = _profileBlock.asStateFlow()


    /**
     * Loads the people detail for the current profileId and the given type.
     */
    fun loadPeopleDetailUi(type: String) {
        viewModelScope.launch {
            // Set before suspending so observers see progress while the token and request are
            // pending.
            _peopleDetail.value = BaseResponse.Loading()
            // first() suspends until the user detail flow emits once, then stops collecting.
            val token = getDataRepository().userDetailFlow.first().token
            val peopleDetail = peopleRepository.uiPeopleDetail(
                token,
                profileId, type
            )
            _peopleDetail.value = peopleDetail
        }
    }

    fun loadProfileBlock(canInternetAccess: Boolean) {
        viewModelScope.launch {
            _profileBlock.value = BaseResponse.Loading()
            val token = getDataRepository().userDetailFlow.first().token
            // The third argument is the inverse of canInternetAccess, so true access sends false.
            val profileBlockPersona = peopleRepository.profileBlock(
                token,
                profileId, !canInternetAccess
            )
            _profileBlock.value = profileBlockPersona
        }
    }

    fun loadPeoplePersonaSummary(profileId: String, type: String) {
        viewModelScope.launch {
            _personaSummary.value = BaseResponse.Loading()
            val token = getDataRepository().userDetailFlow.first().token
            val personaSummary = peopleRepository.uiPeoplePersonaDetail(
                token,
                profileId, type
            )
            _personaSummary.value = personaSummary
        }
    }

    fun updateProfilePersona(isChecked: Boolean, profileId: String) {
        viewModelScope.launch {
            val token = getDataRepository().userDetailFlow.first().token
            val endpoint: String
            // Checked maps to the unblock path, unchecked to block.
            if (isChecked) {
                endpoint = Endpointss.MAP_V1_PERSONA_UNBLOCK.url
            } else {
                endpoint = Endpointss.MAP_V1_PERSONA_BLOCK.url

            }
            // No Loading state is emitted here; observers see only the finished response.
            _profileBlockPersona.value = peopleRepository.togglePersonaAction(token!!, endpoint, profileId)
            // Runs after the toggle call returns, so the summary is refetched once the request has
            // completed; type is passed as an empty string.
            loadPeoplePersonaSummary(profileId, "")

        }
    }
}
