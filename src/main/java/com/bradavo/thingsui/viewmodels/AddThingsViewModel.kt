/*
 * Fetches router SSID and WPS data for the UI. Each load method sets its flow to Loading, reads
 * the current user once from dataRepository for the token, then publishes the repository's
 * BaseResponse. Three read-only StateFlows, each starting at Initial, expose the results to
 * observers. Work runs in viewModelScope, so it is cancelled when the view model is cleared.
 */
package com.bradavo.thingsui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.RouterSsidPrimaryResponseModel
import com.bradavo.networks.repo.NetworkRepository
import com.bradavo.things.model.WpsSummaryModel
import com.bradavo.things.repo.ThingsRepository
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AddThingsViewModel(private val application: Application) : BaseViewModel(application) {

    private val thingsRepository = ThingsRepository(application)
    private val homeRepository = HomeRepository(application)
    private val networkRepository = NetworkRepository(application)
    /**
     * Not read or written inside this class; callers set and read it.
     */
    var isBradavoDevice = false

    val primaryNetwork: StateFlow<BaseResponse<RouterSsidPrimaryResponseModel>>
        get() = _primaryNetwork.asStateFlow()
    /**
     * The public getters above are evaluated only on access after construction, so declaring these
     * backing flows later is fine.
     */
    private val _primaryNetwork =
        MutableStateFlow<BaseResponse<RouterSsidPrimaryResponseModel>>(BaseResponse.Initial())

    val wpsStatus: StateFlow<BaseResponse<WpsSummaryModel>>
        get() = _wpsStatus.asStateFlow()
    private val _wpsStatus = MutableStateFlow<BaseResponse<WpsSummaryModel>>(BaseResponse.Initial())

    val startWps: StateFlow<BaseResponse<HttpResponse>>
        get() = _startWps.asStateFlow()
    private val _startWps = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())

    fun loadSsidPrimary() {
        viewModelScope.launch {
            _primaryNetwork.value = BaseResponse.Loading()
            // first() takes only the current user record and stops collecting, so the token is
            // read once per call.
            val user = dataRepository.getUserDetailFlow().first()
            _primaryNetwork.value = networkRepository.routerSsidPrimary(user.token)
        }
    }

    fun loadWpsStatus(routerId: String) {
        viewModelScope.launch {
            _wpsStatus.value = BaseResponse.Loading()
            val user = dataRepository.getUserDetailFlow().first()
            _wpsStatus.value = thingsRepository.getWpsStatus(user.token, routerId)
        }
    }

    /**
     * Each call launches a new coroutine and nothing cancels an earlier one, so the last to finish
     * sets the final value.
     */
    fun loadStartWps(routerId: String) {
        viewModelScope.launch {
            _startWps.value = BaseResponse.Loading()
            val user = dataRepository.getUserDetailFlow().first()
            _startWps.value = thingsRepository.startWps(user.token, routerId)
        }
    }
}
