/*
 * A view model that fetches a profile's parental-control restrictions and switches single settings
 * (safe search, YouTube restriction, iCloud relay, DNS over HTTPS) through PeopleRepository. Each
 * request's result goes out on its own StateFlow of BaseResponse. Every method takes the same
 * path: emit Loading, read the token from the first value of dataRepository.userDetailFlow, then
 * call the per-profile repository method when profileId is non-empty, or the default-restrictions
 * method when it is empty. profileId is read inside the launched coroutine, so it must be set
 * before the method is called.
 */
package com.bradavo.peopleui.peopleviewmodel

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleModel.RestrictionsModelResponse
import com.bradavo.people.PeopleRepo.PeopleRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class RestrictionViewModel(
    private val application: Application
) : BaseViewModel(application) {

    private val peopleRepository = PeopleRepository(application)

    /**
     * An empty string means no profile is chosen, so each load method targets the default
     * restrictions instead.
     */
    var profileId = ""

    var name = ""

    /**
     * Kept as Compose MutableState so that composables reading it recompose when a new form state
     * is assigned.
     */
    var restrictionFormState: MutableState<RestrictionFormState> = mutableStateOf(RestrictionFormState())

    /**
     * Starts as Initial so that observers can tell "never requested" apart from Loading. Only
     * loadPeopleRestrictionUi writes it.
     */
    private val _peopleRestriction =
        MutableStateFlow<BaseResponse<RestrictionsModelResponse>>(BaseResponse.Initial())
    /**
     * Exposes a read-only view, so only this class can emit new values.
     */
    val peopleRestriction: StateFlow<BaseResponse<RestrictionsModelResponse>>
        get() = _peopleRestriction.asStateFlow()


    /**
     * Each toggle has its own flow, so the progress or error of one switch never overwrites
     * another's.
     */
    private val _peopleRestrictionSafeSearch =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val peopleRestrictionSafeSearch: StateFlow<BaseResponse<CommonResponse>>
        get() = _peopleRestrictionSafeSearch.asStateFlow()


    private val _peopleRestrictionYoutube =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val peopleRestrictionYoutube: StateFlow<BaseResponse<CommonResponse>>
        get() = _peopleRestrictionYoutube.asStateFlow()

    private val _peopleRestrictionIcloud =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val peopleRestrictionIcloud: StateFlow<BaseResponse<CommonResponse>>
        get() = _peopleRestrictionIcloud.asStateFlow()
    private val _peopleRestrictionDns =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val peopleRestrictionDns: StateFlow<BaseResponse<CommonResponse>>
        get() = _peopleRestrictionDns.asStateFlow()

    fun loadPeopleRestrictionUi() {
        viewModelScope.launch {
            // Loading is emitted before the token read suspends, so the UI can show progress at
            // once.
            _peopleRestriction.value = BaseResponse.Loading()
           if(profileId.isNotEmpty()) {
               // first() suspends until userDetailFlow emits, then uses only that token. A later
               // token change does not affect this request.
               val token = dataRepository.userDetailFlow.first().token
               // The repository result replaces Loading. For example, profileId "abc" fetches that
               // profile's restrictions, while "" falls to the default call below.
               _peopleRestriction.value = peopleRepository.parentControlRestrictions(token, profileId)
           }else{
               val token = dataRepository.userDetailFlow.first().token
               _peopleRestriction.value = peopleRepository.parentControlDefaultRestrictions(token)
           }
        }
    }

    /**
     * safeSearch is passed through unchanged as the desired on/off state for the chosen target.
     */
    fun loadPeopleSafeSearch(safeSearch:Boolean) {
        viewModelScope.launch {
            _peopleRestrictionSafeSearch.value = BaseResponse.Loading()
            if(profileId.isNotEmpty()){
                val token = dataRepository.userDetailFlow.first().token
                _peopleRestrictionSafeSearch.value =
                    peopleRepository.parentControlRestrictionSafeSearch(token, safeSearch, profileId)
            }
            else{
                val token = dataRepository.userDetailFlow.first().token
                _peopleRestrictionSafeSearch.value =
                    peopleRepository.parentControlDefaultRestrictionSafeSearch(token,safeSearch)
            }
        }
    }

    /**
     * Same Loading, token, then branch sequence as the other toggles, writing only the YouTube
     * flow.
     */
    fun loadPeopleYoutubeRestriction(enable:Boolean) {
        viewModelScope.launch {
            _peopleRestrictionYoutube.value = BaseResponse.Loading()
            if(profileId.isNotEmpty()){
                val token = dataRepository.userDetailFlow.first().token
                _peopleRestrictionYoutube.value =
                    peopleRepository.parentControlYoutubeRestriction(token, enable, profileId)
            }else {
                val token = dataRepository.userDetailFlow.first().token
                _peopleRestrictionYoutube.value =
                    peopleRepository.parentControlDefaultYoutubeRestriction(token, enable)
            }
        }
    }

    /**
     * Same sequence, writing only the iCloud relay flow.
     */
    fun loadPeopleIcloudRelay(enable:Boolean) {
        viewModelScope.launch {
            _peopleRestrictionIcloud.value = BaseResponse.Loading()
            if(profileId.isNotEmpty()){
                val token = dataRepository.userDetailFlow.first().token
                _peopleRestrictionIcloud.value =
                    peopleRepository.parentControlIcloudRelay(token, enable, profileId)
            }else {
                val token = dataRepository.userDetailFlow.first().token
                _peopleRestrictionIcloud.value =
                    peopleRepository.parentControlDefaultIcloudRelay(token, enable)
            }
        }
    }

    /**
     * Same sequence, writing only the DNS flow. A fast second call launches another coroutine, and
     * the flow holds whichever result arrives last.
     */
    fun loadPeopleDns(enable: Boolean) {
        viewModelScope.launch {
            _peopleRestrictionDns.value = BaseResponse.Loading()
            if (profileId.isNotEmpty()) {
                val token = dataRepository.userDetailFlow.first().token
                _peopleRestrictionDns.value =
                    peopleRepository.restrictionDnsOverHttps(token, enable, profileId)
            }else{
                val token = dataRepository.userDetailFlow.first().token
                _peopleRestrictionDns.value =
                    peopleRepository.restrictionDefaultDnsOverHttps(token, enable)
            }
        }
    }
}
