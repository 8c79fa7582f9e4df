/*
 * Loads a trusted list for a given type and removes one entry from it, exposing each operation's
 * progress as its own state flow. Each flow starts as Initial, switches to Loading when a call
 * begins, then holds whatever response the security repository returns. Both calls fetch the
 * user's token before reaching the repository. Removal reads sgnId only after the token arrives,
 * so it should be set before calling removeSecurityTrustedListItem and left unchanged until then.
 */
package com.bradavo.securityui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.security.di.SecurityLib
import com.bradavo.security.model.TrustedListModel
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class NetworkSecurityTrustedListViewModel(private val application: Application) :
    BaseViewModel(application) {
    private val securityRepository = SecurityLib.getSecurityRepository()
    private val _securityTrustedListResult =
        MutableStateFlow<BaseResponse<TrustedListModel>>(BaseResponse.Initial())
    val securityTrustedListResult: StateFlow<BaseResponse<TrustedListModel>>
        get() = _securityTrustedListResult.asStateFlow()

    private val _securityTrustedListRemoveResult =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val securityTrustedListRemoveResult: StateFlow<BaseResponse<HttpResponse>>
        get() = _securityTrustedListRemoveResult.asStateFlow()

    init {
        combineApiStates(
            "SECURITY_TRUSTED_DATA" to securityTrustedListResult,
            "SECURITY_TRUSTED_REMOVE" to securityTrustedListRemoveResult
        )
    }

    fun getSecurityTrustedListData(type: String) {
        viewModelScope.launch {
            _securityTrustedListResult.value = BaseResponse.Loading()

            // first() suspends until the user detail flow emits, then takes only that value, so
            // later user changes do not affect a request already in progress.
            val userDetail = dataRepository.getUserDetailFlow().first()
            val token = userDetail.token

            _securityTrustedListResult.value = securityRepository.getTrustedList(token, type)
        }
    }

    fun removeSecurityTrustedListItem() {
        viewModelScope.launch {
            _securityTrustedListRemoveResult.value = BaseResponse.Loading()

            val userDetail = dataRepository.getUserDetailFlow().first()
            val token = userDetail.token

            _securityTrustedListRemoveResult.value = securityRepository.removeFromTrustedList(token, sgnId)
        }
    }

    /**
     * Starts empty until a caller assigns it; removal sends whatever value it holds at request
     * time, empty included.
     */
    var sgnId: String = ""
}
