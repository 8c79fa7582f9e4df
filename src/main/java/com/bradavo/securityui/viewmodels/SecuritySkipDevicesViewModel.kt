package com.bradavo.securityui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.security.di.SecurityLib
import com.bradavo.security.model.SkippedDevicesModel
import com.bradavo.security.repo.SecurityRepository
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Each request has its own state flow starting at Initial, so a result for one call never
 * overwrites another.
 */
class SecuritySkipDevicesViewModel(private val application: Application) :
    BaseViewModel(application) {

    private val securityRepository: SecurityRepository = SecurityLib.getSecurityRepository()

    private val _skipDevicesFilterList =
        MutableStateFlow<BaseResponse<Map<String, List<SkippedDevicesModel>>>>(BaseResponse.Initial())
    val skipDevicesFilterList = _skipDevicesFilterList.asStateFlow()

    private val _setAllDevicesSkippedStatusResponse = MutableStateFlow<BaseResponse<HttpResponse>>(
        BaseResponse.Initial()
    )
    val setAllDevicesSkippedStatusResponse = _setAllDevicesSkippedStatusResponse.asStateFlow()

    private val _setParticularDevicesSkippedStatusResponse =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val setParticularDevicesSkippedStatusResponse =
        _setParticularDevicesSkippedStatusResponse.asStateFlow()

    init {
        // Registers all three request states under fixed keys with the base class, so one combined
        // view of loading and results covers every call here.
        combineApiStates(
            Pair("SKIP_DEVICES_FILTER_LIST", skipDevicesFilterList),
            Pair("SET_ALL_DEVICE_SKIP_STATUS", setAllDevicesSkippedStatusResponse),
            Pair("SET_PARTICULAR_DEVICE_SKIP_STATUS", setParticularDevicesSkippedStatusResponse)
        )
    }

    fun fetchSkipDevicesFilterList() {
        viewModelScope.launch {
            // Loading is published before the token lookup, so observers see progress even while
            // the user detail is still pending.
            _skipDevicesFilterList.value = BaseResponse.Loading()
            // The flow may never emit, in which case this coroutine suspends and the state stays
            // Loading until viewModelScope is cancelled.
            val userDetail = dataRepository.getUserDetailFlow().first()
            _skipDevicesFilterList.value = securityRepository.getSkippedDevicesList(userDetail.token)
        }
    }

    fun setAllDevicesSkippedStatus(skipStatus: Boolean) {
        viewModelScope.launch {
            _setAllDevicesSkippedStatusResponse.value = BaseResponse.Loading()
            val userDetail = dataRepository.getUserDetailFlow().first()
            _setAllDevicesSkippedStatusResponse.value =
                securityRepository.setAllDevicesSkippedStatus(userDetail.token, skipStatus)
        }
    }

    /**
     * Repeated calls launch independent coroutines that share one state flow, so the last one to
     * finish decides the visible result.
     */
    fun setParticularDevicesSkippedStatus(skipStatus: Boolean, deviceId: String) {
        viewModelScope.launch {
            _setParticularDevicesSkippedStatusResponse.value = BaseResponse.Loading()
            val userDetail = dataRepository.getUserDetailFlow().first()
            _setParticularDevicesSkippedStatusResponse.value =
                securityRepository.setDeviceSkippedStatus(userDetail.token, deviceId, skipStatus)
        }
    }
}
