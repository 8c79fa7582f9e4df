/*
 * Loads the security proof-of-operation data for the current user and exposes it as a read-only
 * StateFlow of BaseResponse states. The flow starts at Initial. Each call to
 * getSecurityDetailsData sets it to Loading and then to the repository's result. The init block
 * registers the flow with the base class so that its state is tracked from construction on.
 */
package com.bradavo.securityui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.security.di.SecurityLib
import com.bradavo.security.model.SecurityProofOfOperation
import com.bradavo.security.repo.SecurityRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class NetworkSecurityDetailsViewModel(private val application: Application) :
    BaseViewModel(application) {

    private val securityRepository: SecurityRepository = SecurityLib.getSecurityRepository()

    private val _securityDetailsResult =
        MutableStateFlow<BaseResponse<SecurityProofOfOperation>>(BaseResponse.Initial())

    /**
     * StateFlow for Security Details Result
     **/
    val securityDetailsResult: StateFlow<BaseResponse<SecurityProofOfOperation>>
        get() = _securityDetailsResult.asStateFlow()


    init {
        // Registers the read-only flow under the key SECURITY_DATA before any fetch runs, so even
        // the Initial state is part of what the base class combines.
        combineApiStates(
            Pair("SECURITY_DATA", securityDetailsResult)
        )
    }

    /**
     * Get Security Details Data
     */
    fun getSecurityDetailsData() {
        viewModelScope.launch {
            _securityDetailsResult.value = BaseResponse.Loading()
            // The token comes from the first value of userDetailFlow, so the request waits until
            // user details are emitted while the flow already shows Loading.
            _securityDetailsResult.value = securityRepository.getSecurityProofOfOperation(
                dataRepository.userDetailFlow.first().token
            )
        }
    }

}
