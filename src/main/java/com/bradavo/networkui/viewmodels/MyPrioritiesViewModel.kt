/*
 * Runs the priorities requests for the signed-in user and publishes each request's progress to the
 * UI. Each of the three private flows starts at Initial, is set to Loading when its call launches,
 * and then holds whatever the repository returns. The UI reads these through read-only StateFlow
 * views. Every call first suspends on the first emission of the user detail flow to get the token.
 */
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
import com.bradavo.priorities.model.PrioritiesSummaryModel
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

class MyPrioritiesViewModel(
    private val application: Application
) : BaseViewModel(application = application) {

    private val myPrioritiesRepository = PrioritiesLib.prioritiesRepository
    /**
     * Compose state, so composables that read it recompose when it changes;
     * enableDisableMyPrioritiesAPI neither reads nor writes it.
     */
    var isMyPriority by mutableStateOf(false)

    //Private Observables
    private val _getPrioritiesResultData =
        MutableStateFlow<BaseResponse<PrioritiesSummaryModel>>(BaseResponse.Initial())
    private val _activatePrioritiesResultData =
        MutableStateFlow<BaseResponse<DefaultPrioritiesModel>>(BaseResponse.Initial())
    /**
     * Unlike the other two flows, deactivation publishes the raw HTTP response rather than a
     * parsed model.
     */
    private val _deActivatePrioritiesResultData =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    var isBradavoDevice: Boolean = false

    //Public Observables
    val getPrioritiesResultData: StateFlow<BaseResponse<PrioritiesSummaryModel>>
        get() = _getPrioritiesResultData.asStateFlow()
    val activatePrioritiesResultData: StateFlow<BaseResponse<DefaultPrioritiesModel>>
        get() = _activatePrioritiesResultData.asStateFlow()
    val deActivatePrioritiesResultData: StateFlow<BaseResponse<HttpResponse>>
        get() = _deActivatePrioritiesResultData.asStateFlow()

    fun getMyPriorities() {
        viewModelScope.launch {
            // Loading is published before the suspending token read and request, so observers show
            // progress until the repository result replaces it.
            _getPrioritiesResultData.value = BaseResponse.Loading()
            _getPrioritiesResultData.value =
                myPrioritiesRepository.getPrioritiesSummary(token = dataRepository.getUserDetailFlow().first().token)
        }
    }

    /**
     * True launches activation and false launches deactivation, each on its own flow. Repeated
     * calls start separate coroutines, and whichever finishes last sets the flow's value.
     */
    fun enableDisableMyPrioritiesAPI(isMyPriority: Boolean) {
        if (isMyPriority) {
            viewModelScope.launch {
                _activatePrioritiesResultData.value = BaseResponse.Loading()
                _activatePrioritiesResultData.value =
                    myPrioritiesRepository.activatePriorities(token = dataRepository.getUserDetailFlow().first().token)
            }
        } else {
            viewModelScope.launch {
                _deActivatePrioritiesResultData.value = BaseResponse.Loading()
                _deActivatePrioritiesResultData.value =
                    myPrioritiesRepository.deactivatePriorities(token = dataRepository.getUserDetailFlow().first().token)
            }
        }
    }

}
