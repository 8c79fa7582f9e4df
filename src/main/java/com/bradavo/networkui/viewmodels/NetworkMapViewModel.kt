/*
 * Loads the user's network map and exposes it as a read-only StateFlow of BaseResponse, starting
 * at Initial. loadNetworkMap sets Loading, reads the current user detail for its token, calls the
 * repository with that token, and stores whatever response the repository returns.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.NetworkMapModelResponse
import com.bradavo.networks.repo.NetworkRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class NetworkMapViewModel(private val application: Application) :
    BaseViewModel(application) {

    private val networkRepository: NetworkRepository = NetworkRepository(application)

    private val _networkMap = MutableStateFlow<BaseResponse<NetworkMapModelResponse>>(BaseResponse.Initial())

    val networkMap: StateFlow<BaseResponse<NetworkMapModelResponse>>
        get() = _networkMap.asStateFlow()

    init {
        // Registers the map flow with the base class under the key NETWORK_MAP.
        combineApiStates(
            "NETWORK_MAP" to networkMap
        )
    }

    fun loadNetworkMap() {
        viewModelScope.launch {
            _networkMap.value = BaseResponse.Loading()
            // first() suspends until the user detail flow emits once, then stops collecting.
            val userDetail = dataRepository.userDetailFlow.first()
            val response = networkRepository.uiMyNetworkMapUi(userDetail.token)
            _networkMap.value = response
        }
    }
}
