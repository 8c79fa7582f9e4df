/*
 * Loads and updates content-restriction settings for a profile, exposing each request's progress
 * and result as a StateFlow of BaseResponse. Each of the three operations launches in
 * viewModelScope, emits Loading, reads the first token from the user detail flow, and emits the
 * repository result into its own flow. When profileId is empty, every operation calls the
 * default-restriction repository methods, so set profileId before calling them. The three flows
 * are registered with combineApiStates under string keys.
 */
package com.bradavo.peopleui.peopleviewmodel

import android.app.Application
import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.Category
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleModel.ContentRestrictionModelResponse
import com.bradavo.people.PeopleRepo.PeopleRepository
import com.bradavo.peopleui.R

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ContentRestrictionViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Read inside each launched coroutine, so a change made before the coroutine runs still
     * affects which endpoint is called.
     */
    var profileId = ""
    var name = ""
    /**
     * Replaced with a copied value rather than mutated, so Compose readers see a new state object
     * and recompose.
     */
    var selectedCategoryFormState: MutableState<SelectedCategoryFormState> =
        mutableStateOf(SelectedCategoryFormState())
    private val application: Application
    private val peopleRepository: PeopleRepository

    init {
        this.application = application
        peopleRepository = PeopleRepository(application)
    }

    private val _peopleContentRestriction =
        MutableStateFlow<BaseResponse<ContentRestrictionModelResponse>>(BaseResponse.Initial())
    val peopleContentRestriction: StateFlow<BaseResponse<ContentRestrictionModelResponse>>
        get() = _peopleContentRestriction.asStateFlow()

    private val _categoryGroupSet =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val categoryGroupSet: StateFlow<BaseResponse<CommonResponse>>
        get() = _categoryGroupSet.asStateFlow()

    private val _categorySet =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val categorySet: StateFlow<BaseResponse<CommonResponse>>
        get() = _categorySet.asStateFlow()

    /**
     * Must come after the backing flows above, because property initializers and init blocks run
     * in declaration order and the getters would otherwise read unset fields.
     */
    init {
        combineApiStates(
            Pair("CONTENT_RESTRICTIONS", peopleContentRestriction),
            Pair("CONTENT_RESTRICTIONS_CATEGORY_SET", categoryGroupSet),
            Pair("CONTENT_RESTRICTIONS_SET", categorySet)
        )
    }

    /**
     * Loading is emitted before the token is awaited, so observers see progress even while the
     * user detail flow has not yet produced a value.
     */
    fun loadPeopleContentRestrictionUi() {
        viewModelScope.launch {

            _peopleContentRestriction.emit(BaseResponse.Loading())
            if (profileId.isEmpty()) {
                _peopleContentRestriction.emit(
                    peopleRepository.parentControlDefaultRestriction(
                        getDataRepository().userDetailFlow.first().token
                    )
                )
            } else {
                _peopleContentRestriction.emit(
                    peopleRepository.parentControlRestriction(
                        getDataRepository().userDetailFlow.first().token,
                        profileId
                    )
                )

            }
        }
    }

    /**
     * The group label is turned into a one-letter id before the request, using the same context
     * strings as getGroupIdFromString.
     */
    fun loadCategoryGroupSet(context: Context, group: String) {
        viewModelScope.launch {
            _categoryGroupSet.emit(BaseResponse.Loading())
            val groupId = getGroupIdFromString(context, group)
            if (profileId.isEmpty()) {
                _categoryGroupSet.emit(
                    peopleRepository.categoryDefaultGroupSet(
                        getDataRepository().userDetailFlow.first().token,
                        groupId
                    )
                )
            } else {
                _categoryGroupSet.emit(
                    peopleRepository.categoryGroupSet(
                        getDataRepository().userDetailFlow.first().token,
                        groupId, profileId
                    )
                )

            }

        }
    }

    /**
     * newStatus and the category id, as a string, are sent together; the result, not the local
     * category, carries the outcome to observers.
     */
    fun setCategoryBlockStatus(newStatus: Boolean, category: Category) {
        viewModelScope.launch {
            _categorySet.emit(BaseResponse.Loading())
            if (profileId.isEmpty()) {
                val controlRestrictionDefaultCategorySet =
                    peopleRepository.controlRestrictionDefaultCategorySet(
                        getDataRepository().userDetailFlow.first().token,
                        newStatus, category.cid.toString()
                    )
                _categorySet.emit(controlRestrictionDefaultCategorySet)
            } else {
                _categorySet.emit(
                    peopleRepository.controlRestrictionCategorySet(
                        getDataRepository().userDetailFlow.first().token,
                        newStatus, profileId, category.cid.toString()
                    )
                )
            }
        }
    }

    /**
     * Matches against localized labels, checked in order, so the first matching branch wins if two
     * labels resolve to the same text; for example, the teen label gives "T", and any unknown text
     * falls back to "N", like no restriction.
     */
    fun getGroupIdFromString(context: Context, group: String): String {
        return when (group) {
            context.getString(R.string.no_restriction) -> {
                "N"
            }
            context.getString(R.string.child) -> {
                "C"
            }
            context.getString(R.string.preteen) -> {
                "P"
            }
            context.getString(R.string.teen) -> {
                "T"
            }
            else -> {
                "N"
            }
        }
    }

    /**
     * Only selectedCategory changes; every other field of the form state is kept by copy.
     */
    fun onSelectedRestricted(selectedCategory: String) {
        selectedCategoryFormState.value = selectedCategoryFormState.value.copy(
            selectedCategory = selectedCategory,
        )
    }

}
