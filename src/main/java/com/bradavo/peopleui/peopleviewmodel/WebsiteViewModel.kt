/*
 * Runs website list, add, select and remove requests for a people screen. Each request has its own
 * StateFlow of BaseResponse, which starts as Initial, is set to Loading and then holds the
 * repository result. Each request reads the token from the first value of
 * dataRepository.userDetailFlow. It uses the profile-scoped repository call when profileId is
 * non-empty and the default call otherwise. Each method writes only its own flow, so a result in
 * one flow never changes the others.
 */
package com.bradavo.peopleui.peopleviewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.AddedWebsiteResponse
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleModel.SelectedWebResponse
import com.bradavo.people.PeopleModel.WebAddEntity
import com.bradavo.people.PeopleModel.WebListResponse
import com.bradavo.people.PeopleRepo.PeopleRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class WebsiteViewModel (private val application: Application) : BaseViewModel(application) {
    private val peopleRepository = PeopleRepository(application)
    /**
     * An empty string makes every load method use the default repository calls. Any non-empty
     * value is sent as the profile id, so set it before calling a load.
     */
    var profileId : String = ""
    // Selected web list
    private val _peopleSelectedWebsite = MutableStateFlow<BaseResponse<WebListResponse>>(BaseResponse.Initial())
    private val _peopleAddWebsite = MutableStateFlow<BaseResponse<AddedWebsiteResponse>>(BaseResponse.Initial())
    private val _peopleRemoveWebsite = MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    private val _peopleSelectedWeb = MutableStateFlow<BaseResponse<SelectedWebResponse>>(BaseResponse.Initial())
    /**
     * The getter builds a new read-only wrapper on each access, but every wrapper shows the same
     * underlying state.
     */
    val peopleSelectedWebsite: StateFlow<BaseResponse<WebListResponse>> get() = _peopleSelectedWebsite.asStateFlow()
    val peopleAddWebsite: StateFlow<BaseResponse<AddedWebsiteResponse>> get() = _peopleAddWebsite.asStateFlow()
    val peopleRemoveWebsite: StateFlow<BaseResponse<CommonResponse>> get() = _peopleRemoveWebsite.asStateFlow()
    val peopleSelectedWeb: StateFlow<BaseResponse<SelectedWebResponse>> get() = _peopleSelectedWeb.asStateFlow()

    fun loadPeopleWebsiteUi() {
        viewModelScope.launch {
            // Loading is set before the token lookup suspends, so collectors see it while waiting
            // for userDetailFlow.
            _peopleSelectedWebsite.value = BaseResponse.Loading()
            // Normal UI
            if(profileId.isNotEmpty()) {
                // first() suspends until userDetailFlow emits and takes only that one value, so
                // the token is read again on every call.
                val web = peopleRepository.peopleWebSearchList(dataRepository.userDetailFlow.first().token, profileId)
                _peopleSelectedWebsite.value = web
                // Default UI
            } else {
                val web = peopleRepository.peopleDefaultWebSearchList(dataRepository.userDetailFlow.first().token)
                _peopleSelectedWebsite.value = web
            }
        }
    }

    fun loadPeopleAddWebsite(webUrl: String) {
        viewModelScope.launch {
            _peopleAddWebsite.value = BaseResponse.Loading()
            // Normal UI
            if(profileId.isNotEmpty()) {
                // The URL is trimmed before sending, so " a.com " goes out as "a.com".
                val add = peopleRepository.peopleWebSiteAdd(dataRepository.userDetailFlow.first().token, profileId, webUrl.trim())
                _peopleAddWebsite.value = add
                // Default UI
            } else {
                val add = peopleRepository.peopleDefaultWebSiteAdd(dataRepository.userDetailFlow.first().token, webUrl.trim())
                _peopleAddWebsite.value = add
            }
        }
    }

    fun loadPeopleSelectedWebsite(webAddEntity: WebAddEntity) {
        viewModelScope.launch {
            _peopleSelectedWeb.value = BaseResponse.Loading()
            // Normal UI
            if(profileId.isNotEmpty()) {
                // Sends the entity's id, URL and blocked flag. The result goes to
                // peopleSelectedWeb only, so the list flow is not refreshed here.
                val selected = peopleRepository.peopleSelectedWebsite(dataRepository.userDetailFlow.first().token, profileId, webAddEntity.id, webAddEntity.webUrl, webAddEntity.blocked)
                _peopleSelectedWeb.value = selected
            } else {

                val selected = peopleRepository.peopleDefaultSelectedWebsite(dataRepository.userDetailFlow.first().token, webAddEntity.id, webAddEntity.webUrl, webAddEntity.blocked)
                _peopleSelectedWeb.value = selected
            }
        }
    }

    fun loadPeopleRemoveWebsite(webAddEntity: WebAddEntity) {
        viewModelScope.launch {
            _peopleRemoveWebsite.value = BaseResponse.Loading()
            // Normal UI
            if (profileId.isNotEmpty()) {
                // Only the entity id is sent. The list flow is untouched, so getting a refreshed
                // list needs a separate loadPeopleWebsiteUi call.
                val remove = peopleRepository.peopleWebSiteRemove(dataRepository.userDetailFlow.first().token, profileId, webAddEntity.id)
                _peopleRemoveWebsite.value = remove
            } else {

                val remove = peopleRepository.peopleDefaultWebSiteRemove(dataRepository.userDetailFlow.first().token, webAddEntity.id)
                _peopleRemoveWebsite.value = remove
            }
        }
    }
}
