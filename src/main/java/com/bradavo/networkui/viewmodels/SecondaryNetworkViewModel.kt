/*
 * Loads three kinds of secondary-network data for the UI and copies one loaded network into an
 * editable form. Each loader launches a coroutine in viewModelScope, sets its own flow to Loading,
 * and takes a token from the first user detail in dataRepository. It then publishes whatever
 * BaseResponse the NetworkRepository call returns. The three flows are independent, so the screen
 * can watch each one move from Initial to Loading to its result. setValueInFormState copies a
 * single-network response into formState, which a details form reads.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope

import com.bradavo.auth.proto.UserDetailOuterClass.UserDetail
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.EncryptionTypeResponse
import com.bradavo.networks.model.SecondaryNetwSingleResponse
import com.bradavo.networks.model.SecondaryNetworkResponse
import com.bradavo.networks.repo.NetworkRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SecondaryNetworkViewModel(private val application: Application) :
    BaseViewModel(application) {

    /**
     * Built from the application for each view model instance, so every instance holds its own
     * repository.
     */
    private val networkRepository = NetworkRepository(application)

    /**
     * Starts at Initial so collectors have a value before encryptionTypeAPICall runs; only this
     * class writes it, and callers get the read-only view below.
     */
    private val _encryptionData =
        MutableStateFlow<BaseResponse<EncryptionTypeResponse>>(BaseResponse.Initial())
    val encryptionData: StateFlow<BaseResponse<EncryptionTypeResponse>>
        get() = _encryptionData.asStateFlow()

    /**
     * Holds the result for one network looked up by event id; each getSecondaryNetSingle call
     * overwrites the previous result.
     */
    private val _secondaryNetworkSingle =
        MutableStateFlow<BaseResponse<SecondaryNetwSingleResponse>>(BaseResponse.Initial())
    val secondaryNetworkSingle: StateFlow<BaseResponse<SecondaryNetwSingleResponse>>
        get() = _secondaryNetworkSingle.asStateFlow()

    private val _secondaryListTypeData =
        MutableStateFlow<BaseResponse<SecondaryNetworkResponse>>(BaseResponse.Initial())
    val secondaryListTypeData: StateFlow<BaseResponse<SecondaryNetworkResponse>>
        get() = _secondaryListTypeData.asStateFlow()

    fun encryptionTypeAPICall() {
        viewModelScope.launch {
            _encryptionData.value = BaseResponse.Loading()

            // first() suspends until the user detail flow emits once and then stops collecting, so
            // the token is read again on every call.
            val userdetail: UserDetail = dataRepository.userDetailFlow.first()

            val encryption = networkRepository.encryptionTypeAPICall(userdetail.token)
            _encryptionData.value = encryption
        }
    }

    fun getSecondaryNetSingle(eventId: String) {
        viewModelScope.launch {
            _secondaryNetworkSingle.value = BaseResponse.Loading()

            val userdetail: UserDetail = dataRepository.userDetailFlow.first()

            val singleSecond = networkRepository.getSecoNetSingleResAPI(userdetail.token, eventId)
            _secondaryNetworkSingle.value = singleSecond
        }
    }

    fun getSecondNetAPI() {
        viewModelScope.launch {
            _secondaryListTypeData.value = BaseResponse.Loading()

            val userdetail: UserDetail = dataRepository.userDetailFlow.first()

            val listSecond = networkRepository.getSeconNetAPI(userdetail.token)
            _secondaryListTypeData.value = listSecond
        }
    }


    /**
     * Compose snapshot state; assigning a new value, as setValueInFormState does with copy, lets
     * readers of the form recompose.
     */
    var formState by mutableStateOf(SecondaryDetailsFormState())

    /**
     * Fields not named in the copy keep their current values; isolated and smartQos map onto
     * isIsolated and isSmartQos, and duration is rebuilt as EntityDetails from the start and end
     * times.
     */
    fun setValueInFormState(secondaryNetEntity: SecondaryNetwSingleResponse) {
        formState = formState.copy(
            ssidName = secondaryNetEntity.ssid,
            wifiPassword = secondaryNetEntity.password,
            eventId = secondaryNetEntity.eventId,
            eventName = secondaryNetEntity.eventName,
            isIndefinite = secondaryNetEntity.isIndefinite,
            encryptionType = secondaryNetEntity.encryptionType,
            type = secondaryNetEntity.type,
            isIsolated = secondaryNetEntity.isolated,
            isSmartQos = secondaryNetEntity.smartQos,
            band24 = secondaryNetEntity.band24,
            band5 = secondaryNetEntity.band5,
            band6 = secondaryNetEntity.band6,
            impaired = secondaryNetEntity.impaired,
            duration = EntityDetails(
                startTime = secondaryNetEntity.duration.startTime,
                endTime = secondaryNetEntity.duration.endTime
            )
        )
    }
}
