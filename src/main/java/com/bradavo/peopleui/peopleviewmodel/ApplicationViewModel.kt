/*
 * Backs an app-list screen for one profile or, when profileId is empty, for the default set. Each
 * load method follows the same path: set its flow to Loading, read the token from the first value
 * of dataRepository.userDetailFlow, call a PeopleRepository method, then publish the returned
 * BaseResponse. Whether the profile-scoped or the default repository call is made depends on
 * profileId, so it should be set before a load is started. Four separate StateFlows keep the list,
 * selection, removal and search results apart so each can be observed on its own.
 * applicationFormState holds the search text that the search handlers write before searching.
 */
package com.bradavo.peopleui.peopleviewmodel

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.AppEntity
import com.bradavo.people.PeopleModel.AppSearchResponse
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleRepo.PeopleRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ApplicationViewModel(private val application: Application) : BaseViewModel(application) {
    private val peopleRepository = PeopleRepository(application)
    /**
     * An empty string means no profile, and every load method then calls the default repository
     * variant without a profile id.
     */
    var profileId : String = ""

    /**
     * Only searchTextChanged is changed in this class: the search handlers set it, and selecting
     * an app clears it.
     */
    var applicationFormState: MutableState<ApplicationFormState> = mutableStateOf(ApplicationFormState())

    /**
     * Each flow starts at Initial, becomes Loading when its method is called, then holds whatever
     * BaseResponse the repository returns.
     */
    private val _peopleApplication = MutableStateFlow<BaseResponse<AppSearchResponse>>(BaseResponse.Initial())
    val peopleApplication = _peopleApplication.asStateFlow()
    private val _peopleSelectedApplication = MutableStateFlow<BaseResponse<AppSearchResponse>>(BaseResponse.Initial())
    val peopleSelectedApplication = _peopleSelectedApplication.asStateFlow()
    private val _peopleRemoveApplication = MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val peopleRemoveApp = _peopleRemoveApplication.asStateFlow()
    private val _peopleApplicationSearch = MutableStateFlow<BaseResponse<AppSearchResponse>>(BaseResponse.Initial())
    val peopleApplicationSearch = _peopleApplicationSearch.asStateFlow()

    fun loadPeopleApplicationUi() {
        viewModelScope.launch {
            _peopleApplication.value = BaseResponse.Loading()
            if(profileId.isNotEmpty()){
                // first() suspends until userDetailFlow emits once and uses only that value, so a
                // token change later does not affect a call already running.
                val token = dataRepository.userDetailFlow.first().token
                val response = peopleRepository.peopleApplicationUi(token,profileId)
                _peopleApplication.value = response
            }else{
                val token = dataRepository.userDetailFlow.first().token
                val response = peopleRepository.peopleDefaultApplicationUi(token)
                _peopleApplication.value = response
            }
        }
    }

    fun loadPeopleSelectedApplication(appEntity : AppEntity) {
        // The search text is cleared synchronously before the selection request is launched, so
        // the search field resets as soon as an app is picked.
        applicationFormState.value = applicationFormState.value.copy(searchTextChanged = "")
        viewModelScope.launch {
            _peopleSelectedApplication.value = BaseResponse.Loading()
            if(profileId.isNotEmpty()) {
                val token = dataRepository.userDetailFlow.first().token
                // isBlocked, id and timeUsage are sent exactly as they are held in the entity, so
                // the caller must set them before calling.
                val response = peopleRepository.peopleSelectedApplication(token,profileId,appEntity.isBlocked,appEntity.id,appEntity.timeUsage )
                _peopleSelectedApplication.value = response
            }else{
                val token = dataRepository.userDetailFlow.first().token
                val response = peopleRepository.peopleDefaultSelectedApplication(token,appEntity.isBlocked,appEntity.id,appEntity.timeUsage )
                _peopleSelectedApplication.value = response
            }
        }
    }

    fun loadPeopleSelectedRemoveApp(appEntity : AppEntity) {
        viewModelScope.launch {
            _peopleRemoveApplication.value = BaseResponse.Loading()
            if(profileId.isNotEmpty()) {
                val token = dataRepository.userDetailFlow.first().token
                // Removal sends only the app id; the entity's other fields are ignored.
                val response = peopleRepository.peopleApplicationRemoveSelected(token, profileId, appEntity.id)
                _peopleRemoveApplication.value = response
            }else{
                val token = dataRepository.userDetailFlow.first().token
                val response = peopleRepository.peopleDefaultApplicationRemoveSelected(token, appEntity.id)
                _peopleRemoveApplication.value = response
            }
        }
    }

    fun searchTextIconClick(type: String) {
        // No length check is made here, unlike onSelectionChange, so a one-letter text such as "a"
        // still triggers a search.
        applicationFormState.value = applicationFormState.value.copy(searchTextChanged = type)
        loadPeopleApplicationSearchUi(applicationFormState.value.searchTextChanged)
    }

    fun onSelectionChange(type: String) {
        applicationFormState.value = applicationFormState.value.copy(searchTextChanged = type)
        // Text shorter than two characters is stored but not searched. For example, "a" only
        // updates the state, while "ab" starts a search, and the previous search result stays in
        // the flow until then.
        if (applicationFormState.value.searchTextChanged.length >= 2) {
            loadPeopleApplicationSearchUi(applicationFormState.value.searchTextChanged)
        }
    }

    fun loadPeopleApplicationSearchUi(keyword : String) {
        // Each call launches its own coroutine and earlier calls are not cancelled, so when
        // searches overlap the flow holds whichever response is written last.
        viewModelScope.launch {
            _peopleApplicationSearch.value = BaseResponse.Loading()
            if(profileId.isNotEmpty()){
                val token = dataRepository.userDetailFlow.first().token
                val response = peopleRepository.peopleApplicationSearch(token,profileId,keyword)
                _peopleApplicationSearch.value = response
            }else{
                val token = dataRepository.userDetailFlow.first().token
                val response = peopleRepository.peopleDefaultApplicationSearch(token,keyword)
                _peopleApplicationSearch.value = response
            }
        }
    }
}
