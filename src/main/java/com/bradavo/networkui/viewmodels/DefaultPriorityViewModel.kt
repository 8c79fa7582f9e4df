package com.bradavo.networkui.viewmodels

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.priorities.di.PrioritiesLib
import com.bradavo.priorities.model.DefaultPrioritiesModel
import com.bradavo.priorities.model.PrioritiesUpdateInputModel
import com.bradavo.priorities.model.PriorityItemModel
import com.bradavo.uitoolkit.compose.reorder.ext.swap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DefaultPriorityViewModel(private val application: Application) :
    BaseViewModel(application) {
    /**
     * Whether the current device is a Bradavo device; set from UI.
     */

    var isBradavoDevice = false
    /**
     * Taken once from the library when the view model is created.
     */
    private val myPrioritiesRepository = PrioritiesLib.prioritiesRepository



    /**
     * Holds list of all category items.
     */
    var categoryList by mutableStateOf<List<PriorityItemModel>>(emptyList())


    private val _getDefaultPriorityCategoryResultData =
        MutableStateFlow<BaseResponse<DefaultPrioritiesModel>>(BaseResponse.Initial())

    /**
     * Holds user priority data.
     */
    val getDefaultPriorityCategoryResultData: StateFlow<BaseResponse<DefaultPrioritiesModel>>
        get() = _getDefaultPriorityCategoryResultData.asStateFlow()

    private val _updateDefaultPriorityCategoryResultData =
        MutableStateFlow<BaseResponse<DefaultPrioritiesModel>>(BaseResponse.Initial())

    /**
     * Holds the result of updating default priority categories.
     */
    val updateDefaultPriorityCategoryResultData: StateFlow<BaseResponse<DefaultPrioritiesModel>>
        get() = _updateDefaultPriorityCategoryResultData.asStateFlow()


    /**
     * Makes API call to get all categories and default priority categories set.
     */
    fun getDefaultPriorityCategory() {
        viewModelScope.launch {
            // Loading is emitted before the token is read, so observers see the request start even
            // while the user details are still arriving.
            _getDefaultPriorityCategoryResultData.value = BaseResponse.Loading()
            _getDefaultPriorityCategoryResultData.value =
                myPrioritiesRepository.defaultPriorities(dataRepository.getUserDetailFlow().first().token)
        }
    }

    /**
     * Submits updated default priorities to API.
     */
    fun submitAPI() {
        // A category that is null is sent as an empty string, so the request keeps one entry per
        // item and the list order stays the same as the order shown on screen.
        val input = PrioritiesUpdateInputModel(
            categoryList = categoryList.map { it.category ?: "" }
        )
        // The input is built before launch, so the order captured is the one at the moment of the
        // call, not after any later swaps.
        viewModelScope.launch {
            _updateDefaultPriorityCategoryResultData.value = BaseResponse.Loading()
            _updateDefaultPriorityCategoryResultData.value =
                myPrioritiesRepository.updateDefaultPriorities(
                    dataRepository.getUserDetailFlow().first().token,
                    input
                )

        }
    }

    /**
     * Calls reorder library swap method to reorder items list(UI).
     * @param from old item index.
     * @param to to position.
     */
    fun swapCategories(from: Int, to: Int) {
        // Works on a mutable copy and reassigns the whole list, so Compose state sees a new value
        // and recomposes; mutating the existing list in place would not trigger it.
        categoryList = categoryList.toMutableList().swap(from, to)
    }
}
