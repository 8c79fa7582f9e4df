/*
 * Loads network details for a router through NetworkRepository and exposes each result as its own
 * read-only StateFlow. Each of the five results starts as Initial. Each load method launches a
 * coroutine in viewModelScope, sets its flow to Loading and then replaces it with whatever
 * BaseResponse the repository returns. The SSID primary and encryption-type calls take the token
 * from stored user details. The network list, device feature and password calls use credentials
 * passed in by the caller.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.ApigeeDeviceFeatureResponse
import com.bradavo.networks.model.ApigeeNetworkPasswordResponse
import com.bradavo.networks.model.NetworkListResponse
import com.bradavo.networks.model.RouterEncryptionTypeResponse
import com.bradavo.networks.model.RouterSsidPrimaryResponseModel
import com.bradavo.networks.repo.NetworkRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class NetworkDetailViewModel(private val application: Application) : BaseViewModel(application) {

    private val networkRepository = NetworkRepository(application)

    /**
     * Only this class writes the mutable flows; callers see them through the asStateFlow views, so
     * they can collect the values but cannot change them.
     */
    private val _primaryNetwork =
        MutableStateFlow<BaseResponse<RouterSsidPrimaryResponseModel>>(BaseResponse.Initial())
    val primaryNetwork: StateFlow<BaseResponse<RouterSsidPrimaryResponseModel>> get() = _primaryNetwork.asStateFlow()

    private val _routerEncryptionType =
        MutableStateFlow<BaseResponse<RouterEncryptionTypeResponse>>(BaseResponse.Initial())
    val routerEncryptionType: StateFlow<BaseResponse<RouterEncryptionTypeResponse>> get() = _routerEncryptionType.asStateFlow()

    private val _routerNetworkList =
        MutableStateFlow<BaseResponse<NetworkListResponse>>(BaseResponse.Initial())
    val routerNetworkList: StateFlow<BaseResponse<NetworkListResponse>> get() = _routerNetworkList.asStateFlow()


    private val _apigeeDeviceFeature =
        MutableStateFlow<BaseResponse<ApigeeDeviceFeatureResponse>>(BaseResponse.Initial())
    val apigeeDeviceFeature: StateFlow<BaseResponse<ApigeeDeviceFeatureResponse>> get() = _apigeeDeviceFeature.asStateFlow()

    private val _apigeeNetworkPassword =
        MutableStateFlow<BaseResponse<ApigeeNetworkPasswordResponse>>(BaseResponse.Initial())
    val apigeeNetworkPassword: StateFlow<BaseResponse<ApigeeNetworkPasswordResponse>> get() = _apigeeNetworkPassword.asStateFlow()


    var isBradavoDevice = false

    init {
        // The read-only flows are handed to the base class's combineApiStates, each paired with a
        // string key that labels it.
        combineApiStates(
            Pair("PRIMARY_NETWORK", primaryNetwork),
            Pair("ENCRYPTION_TYPE", routerEncryptionType),
            Pair("APIGEE_NETWORK_LIST", routerNetworkList),
            Pair("APIGEE_FEATURE_PROPERTIES", apigeeDeviceFeature),
            Pair("APIGEE_NETWORK_PASSPHRASE", apigeeNetworkPassword)
        )
    }

    /**
     * Takes no arguments because the token comes from the first value of userDetailFlow.
     */
    fun loadEncryptionType() {
        viewModelScope.launch {
            // Loading is set before the token lookup, so if first() suspends while waiting for
            // user details, observers keep seeing Loading.
            _routerEncryptionType.value = BaseResponse.Loading()
            _routerEncryptionType.value = networkRepository.routerEncryptionType(
                dataRepository.userDetailFlow.first().token
            )
        }
    }

    /**
     * Follows the same two-step pattern as loadEncryptionType, but writes to the primary-network
     * flow.
     */
    fun loadSsidPrimary() {
        viewModelScope.launch {
            _primaryNetwork.value = BaseResponse.Loading()
            _primaryNetwork.value =
                networkRepository.routerSsidPrimary(
                    dataRepository.userDetailFlow.first().token
                )
        }
    }

    /**
     * serialNumber is forwarded to the repository as fsanNumber, and accessToken is used as is
     * rather than read from user details.
     */
    fun loadSsidPool(accessToken: String, clientId: String, serialNumber: String, orgId: String) {
        viewModelScope.launch {
            _routerNetworkList.value = BaseResponse.Loading()
            _routerNetworkList.value = networkRepository.apigeeNetworkList(
                token = accessToken,
                clientId = clientId,
                fsanNumber = serialNumber,
                orgId = orgId
            )
        }
    }

    /**
     * Shares its name with the apigeeDeviceFeature property, but it is a function that refreshes
     * that flow.
     */
    fun apigeeDeviceFeature(
        accessToken: String,
        clientId: String,
        serialNumber: String
    ) {
        viewModelScope.launch {
            _apigeeDeviceFeature.value = BaseResponse.Loading()
            _apigeeDeviceFeature.value = networkRepository.apigeeDeviceFeature(
                token = accessToken,
                clientId = clientId,
                fsanNumber = serialNumber
            )
        }
    }

    fun apigeeNetworkPassword(
        accessToken: String,
        clientId: String,
        serialNumber: String,
        orgId: String,
        ssidType: String,
        id: String
    ) {
        // Each call launches a separate coroutine, so if several overlap, the flow keeps the
        // response from whichever one finishes last.
        viewModelScope.launch {
            _apigeeNetworkPassword.value = BaseResponse.Loading()
            // The arguments are passed by name, so their order here does not need to match the
            // parameter order of this method.
            _apigeeNetworkPassword.value = networkRepository.apigeeNetworkPassword(
                token = accessToken,
                fsanNumber = serialNumber,
                ssidType = ssidType,
                id = id,
                orgId = orgId,
                clientId = clientId
            )
        }
    }
}
