/*
 * Exposes four request results for one piece of network equipment as read-only state flows, each
 * starting at Initial and set to Loading and then to the repository's response when its loader
 * runs. The loaders read routerId or routerMac inside their coroutine, so callers set those fields
 * first. Three of the flows are registered with combineApiStates at construction; equipmentResult
 * is not.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.home.model.ApigeeDeviceStatusResponse
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.ApigeeDeviceInfoResponse
import com.bradavo.networks.model.RouterMapDetailResponseModel
import com.bradavo.networks.repo.NetworkRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ViewEquipmentAdditionalDetailsViewModel(private val application: Application) :
    BaseViewModel(application) {
    private val networkRepository = NetworkRepository(application)
    private val homeRepository = HomeRepository(application)

    private val _equipmentDetailResult: MutableStateFlow<BaseResponse<RouterMapDetailResponseModel>> =
        MutableStateFlow(BaseResponse.Initial())
    val equipmentDetailResult: StateFlow<BaseResponse<RouterMapDetailResponseModel>> =
        _equipmentDetailResult.asStateFlow()

    private val _apigeeEquipmentDetailResult: MutableStateFlow<BaseResponse<ApigeeDeviceInfoResponse>> =
        MutableStateFlow(BaseResponse.Initial())
    val apigeeEquipmentDetailResult: StateFlow<BaseResponse<ApigeeDeviceInfoResponse>> =
        _apigeeEquipmentDetailResult.asStateFlow()

    private val _apigeeDeviceStatus: MutableStateFlow<BaseResponse<ApigeeDeviceStatusResponse>> =
        MutableStateFlow(BaseResponse.Initial())
    val apigeeDeviceStatus: StateFlow<BaseResponse<ApigeeDeviceStatusResponse>> =
        _apigeeDeviceStatus.asStateFlow()

    private val _equipmentResult: MutableStateFlow<BaseResponse<RouterMapDetailResponseModel>> =
        MutableStateFlow(BaseResponse.Initial())
    val equipmentResult: StateFlow<BaseResponse<RouterMapDetailResponseModel>> =
        _equipmentResult.asStateFlow()

    /**
     * Empty until a caller sets it. Used as the device key by loadEquipment, loadApigeeEquipment
     * and loadApigeeDeviceStatus.
     */
    var routerId : String = ""
    var isBradavoDevice : Boolean = false
    /**
     * Used only by getEquipment, which keys its lookup by MAC instead of routerId.
     */
    var routerMac : String = ""

    /**
     * The string labels pair each flow with a key for the base class. equipmentResult is left out
     * of this set.
     */
    init {
        combineApiStates(
            "EQUIPMENT_DETAIL" to equipmentDetailResult,
            "APIGEE_EQUIPMENT_DETAIL" to apigeeEquipmentDetailResult,
            "APIGEE_EQUIPMENT_STATUS" to apigeeDeviceStatus,
        )
    }

    fun loadEquipment() {
        viewModelScope.launch {
            _equipmentDetailResult.value = BaseResponse.Loading()
            // Suspends until the user detail flow emits once and takes that token, so the request
            // waits for stored user data. Each call launches a new coroutine, so overlapping calls
            // can finish in any order and the last to finish sets the value.
            _equipmentDetailResult.value = networkRepository.routerMapDetail(
                dataRepository.getUserDetailFlow().first().token,
                routerId,
            )
        }
    }
    /**
     * Same Loading-then-response sequence as loadEquipment, but it writes to equipmentResult.
     */
    fun getEquipment() {
        viewModelScope.launch {
            _equipmentResult.value = BaseResponse.Loading()
            _equipmentResult.value = networkRepository.getEquipment(
                dataRepository.getUserDetailFlow().first().token,
                routerMac,
            )
        }
    }
    /**
     * Uses the caller-supplied apigee token rather than the stored user token, and passes routerId
     * between clientId and orgId.
     */
    fun loadApigeeEquipment(apigeeToken: String, clientId: String, orgId: String) {
        viewModelScope.launch {
            _apigeeEquipmentDetailResult.value = BaseResponse.Loading()
            _apigeeEquipmentDetailResult.value = networkRepository.apigeeDeviceInfo(
                apigeeToken, clientId, routerId, orgId
            )
        }
    }
    /**
     * Goes through homeRepository rather than networkRepository and sends no orgId.
     */
    fun loadApigeeDeviceStatus(apigeeToken: String, clientId: String) {
        viewModelScope.launch {
            _apigeeDeviceStatus.value = BaseResponse.Loading()
            _apigeeDeviceStatus.value = homeRepository.apigeeDeviceStatus(
                apigeeToken, clientId, routerId
            )
        }
    }
}
