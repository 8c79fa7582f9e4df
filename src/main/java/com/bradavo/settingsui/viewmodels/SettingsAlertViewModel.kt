/*
 * Backs the alert settings screen with three requests: fetch the notification settings, reset
 * them, and update them from an AlertTypesUpdateSettings. Each request publishes its state through
 * its own read-only StateFlow. Every method runs the same steps: set Loading, wait for the first
 * value of dataRepository.userDetailFlow to get the token, call SettingsRepository, then store the
 * BaseResponse it returns. Reset and update do not touch alertSettingResult, so the list is
 * reloaded only when alertSettingList is called again.
 */
package com.bradavo.settingsui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.settings.model.AlertEnabledResponse
import com.bradavo.settings.model.AlertTypesUpdateSettings
import com.bradavo.settings.repo.SettingsRepository
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * In this Class we implement the Logic for the Alert Settings Screen
 * */
class SettingsAlertViewModel(private val application: Application) :
    BaseViewModel(application = application) {

    private val thingsRepository = SettingsRepository(application)

    var isBradavoDevice: Boolean = false
    /**
     * Only this view model can write the private MutableStateFlow, while observers get the
     * asStateFlow view, which cannot be set from outside.
     */
    private val _alertSettingResult =
        MutableStateFlow<BaseResponse<AlertEnabledResponse>>(BaseResponse.Initial())
    val alertSettingResult: StateFlow<BaseResponse<AlertEnabledResponse>> =
        _alertSettingResult.asStateFlow()


    private val _resetAlertResult =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val resetAlertResult: StateFlow<BaseResponse<HttpResponse>> =
        _resetAlertResult.asStateFlow()

    private val _updateAlertResult =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val updateAlertResult: StateFlow<BaseResponse<HttpResponse>> =
        _updateAlertResult.asStateFlow()


    fun alertSettingList() {
        viewModelScope.launch {
            // Loading is set before the token read, so the screen shows progress even while it
            // waits for userDetailFlow to emit. viewModelScope is cancelled when the view model is
            // cleared, and a request still pending at that point never writes its result.
            _alertSettingResult.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            val result = thingsRepository.settingNotificationList(token)
            _alertSettingResult.value = result
        }
    }

    fun resetAlertS() {
        viewModelScope.launch {
            _resetAlertResult.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            val result =
                thingsRepository.alertsSettingsResetApi(
                    token
                )
            _resetAlertResult.value = result
        }
    }

    fun updateAlertsSettings(alertTypesUpdateSettings: AlertTypesUpdateSettings) {
        viewModelScope.launch {
            _updateAlertResult.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            val result =
                thingsRepository.alertsSettingsUpdateApi(
                    token,
                    alertTypesUpdateSettings
                )
            _updateAlertResult.value = result
        }
    }

}
