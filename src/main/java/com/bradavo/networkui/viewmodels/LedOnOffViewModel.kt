/*
 * Switches a router's LEDs on or off and exposes the request's state as a state flow for the
 * screen to observe. ledOnOffClick launches a coroutine that sets Loading, takes the user's token,
 * calls the repository with the router id and requested state, and stores the returned response.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.networks.repo.NetworkRepository
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class LedOnOffViewModel(private val application: Application) :
    BaseViewModel(application) {
    var ledIsOnOff: Boolean = false
    var isBradavoDevice: Boolean = false
    var routerId: String = ""
    private val ledOnOffRepository = NetworkRepository(application)


    private val _ledOnOffResultData =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val ledOnOffResultData: StateFlow<BaseResponse<HttpResponse>> = _ledOnOffResultData.asStateFlow()

    fun ledOnOffClick(routerId: String, isOn: Boolean) {
        viewModelScope.launch {
            _ledOnOffResultData.value = BaseResponse.Loading()
            // first() suspends until the user detail flow emits, then stops collecting, so only
            // the current token is used.
            val userDetail = dataRepository.userDetailFlow.first()
            val result = ledOnOffRepository.setLedOnOff(userDetail.token, routerId, isOn)
            _ledOnOffResultData.value = result
        }
    }
}
