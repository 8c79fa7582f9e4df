/*
 * Sends an LED brightness change for a router and exposes the request's progress and result as a
 * state flow. ledBrightnessClick starts a coroutine in the view model scope that publishes
 * Loading, reads the current user's token once, turns the slider value into a string and passes
 * both to the repository. It then publishes whatever response comes back, so observers see
 * Initial, then Loading, then the result.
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

class LedBrightnessViewModel(private val application: Application) :
    BaseViewModel(application) {
    var routerId: String = ""
    var brightness: String = ""
    var isBradavoDevice: Boolean = false
    private val ledBrightnessRepository = NetworkRepository(application)


    private val _ledOnOffResultData =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val ledBrightnessResultData: StateFlow<BaseResponse<HttpResponse>> = _ledOnOffResultData.asStateFlow()

    fun ledBrightnessClick(routerId: String, sliderValue: Float) {
        viewModelScope.launch {
            _ledOnOffResultData.value = BaseResponse.Loading()
            val userDetail = dataRepository.userDetailFlow.first()
            // Whole slider steps, scaled by 10
            val brightness = (sliderValue.toInt() * 10).toString()
            val result = ledBrightnessRepository.setLedBrightness(userDetail.token, routerId, brightness)
            _ledOnOffResultData.value = result
        }
    }
}
