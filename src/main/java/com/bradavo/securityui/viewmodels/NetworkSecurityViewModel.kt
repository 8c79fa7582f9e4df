/*
 * Loads a security summary for a type and filter and exposes it as a state flow that starts as
 * Initial, switches to Loading at each request, then holds the repository's response. The token
 * comes from the first value of the user detail flow, so the request waits until that flow emits.
 */
package com.bradavo.securityui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.security.di.SecurityLib
import com.bradavo.security.model.SecuritySummaryModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class NetworkSecurityViewModel(private val application: Application) :
    BaseViewModel(application) {

    private val securityRepository = SecurityLib.getSecurityRepository()

    private val _securityDataResult =
        MutableStateFlow<BaseResponse<SecuritySummaryModel>>(BaseResponse.Initial())
    val securityDataResult: StateFlow<BaseResponse<SecuritySummaryModel>>
        get() = _securityDataResult.asStateFlow()

    init {
        combineApiStates("SECURITY_DATA" to securityDataResult)
    }

    fun loadAlertsList(type: String, filter: String) {
        // Each call launches its own coroutine, so repeated calls can finish in any order, and the
        // last one to complete sets the value.
        viewModelScope.launch {
            _securityDataResult.value = BaseResponse.Loading()

            val userDetail = dataRepository.getUserDetailFlow().first()
            val token = userDetail.token

            _securityDataResult.value = securityRepository.getSecuritySummary(token, type, filter)
        }
    }
}
