/*
 * Fetches a user's camera list through NetworkRepository and publishes it as a read-only
 * StateFlow. fetchArloList runs in viewModelScope, first setting Loading, then reading the access
 * token, then replacing the state with the repository's response.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.ArloListResponse
import com.bradavo.networks.repo.NetworkRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

class ArloListOfCamerasViewModel(private val application: Application) : BaseViewModel(application) {

    var arloRefEmail = ""
    var arloRefId = ""
    private val networkRepository = NetworkRepository(application)

    /**
     * Starts as Initial, so collectors can tell that no fetch has run yet.
     */
    private val _arloCameraListData = MutableStateFlow<BaseResponse<ArloListResponse>>(BaseResponse.Initial())
    val arloCameraListData: StateFlow<BaseResponse<ArloListResponse>>
        get() = _arloCameraListData.asStateFlow()

    fun fetchArloList(userId: String) {
        viewModelScope.launch {
            _arloCameraListData.value = BaseResponse.Loading()
            // first() suspends until userDetailFlow emits, so Loading stays visible until a token
            // is available.
            val accessToken = dataRepository.userDetailFlow.first().token
            val response = networkRepository.arloListDetail(accessToken, userId)
            _arloCameraListData.value = response
        }
    }
}
