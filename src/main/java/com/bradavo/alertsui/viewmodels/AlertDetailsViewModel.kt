/*
 * View model for the alert details screen that runs alert repository calls on viewModelScope and
 * publishes each outcome through its own read-only StateFlow. Each call reads the user token from
 * the first value of dataRepository.userDetailFlow, sets its flow to Loading, then replaces that
 * with the repository's BaseResponse. The alerts list, delete and trusted-list flows are handed to
 * combineApiStates when the object is built.
 */
package com.bradavo.alertsui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.alerts.di.AlertsLib
import com.bradavo.alerts.model.AlertModel
import com.bradavo.alerts.model.AlertsResponse
import com.bradavo.alerts.model.TopVirusInfoResponse
import com.bradavo.alerts.repo.AlertsRepository
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AlertDetailsViewModel(private val application: Application) : BaseViewModel(application) {

    private val alertsRepository: AlertsRepository = AlertsLib.getAlertsRepository()

    /**
     * Every backing flow starts at Initial, so a collector sees a defined state before any call is
     * made.
     */
    private val _alertsListResult = MutableStateFlow<BaseResponse<AlertsResponse>>(BaseResponse.Initial())
    val alertsListResult: StateFlow<BaseResponse<AlertsResponse>> = _alertsListResult.asStateFlow()

    private val _deleteAlertResult = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val deleteAlertResult: StateFlow<BaseResponse<HttpResponse>> = _deleteAlertResult.asStateFlow()

    private val _topVirusInfoResult = MutableStateFlow<BaseResponse<TopVirusInfoResponse>>(BaseResponse.Initial())
    val topVirusInfoResult: StateFlow<BaseResponse<TopVirusInfoResponse>> = _topVirusInfoResult.asStateFlow()

    private val _addTrustedListResult = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val addTrustedListResult: StateFlow<BaseResponse<HttpResponse>> = _addTrustedListResult.asStateFlow()

    var isBradavoDevice = false

    fun loadAlertsList(filter: String) {
        viewModelScope.launch {
            // Loading is set before waiting for the token, so the screen shows progress even while
            // userDetailFlow has not yet emitted.
            _alertsListResult.value = BaseResponse.Loading()
            // An empty filter loads all alerts
            _alertsListResult.value = if (filter.isEmpty()) {
                // first() suspends until userDetailFlow emits and uses only that value, so a later
                // token change does not rerun this request.
                alertsRepository.getAlerts(dataRepository.userDetailFlow.first().token)
            } else {
                alertsRepository.getAlertsByType(dataRepository.userDetailFlow.first().token, filter)
            }
        }
    }

    fun markAsRead(notificationId: String) {
        viewModelScope.launch {
            // The result is not stored in any flow, so nothing observes whether marking the alert
            // as read succeeded.
            alertsRepository.markAlertRead(dataRepository.userDetailFlow.first().token, notificationId)
        }
    }

    fun getTopVirusInfo() {
        viewModelScope.launch {
            _topVirusInfoResult.value = BaseResponse.Loading()
            // This flow is not passed to combineApiStates, so its states reach only direct
            // collectors of topVirusInfoResult.
            _topVirusInfoResult.value = alertsRepository.getTopVirusInfo(dataRepository.userDetailFlow.first().token)
        }
    }

    fun deleteAlert(notificationId: String) {
        viewModelScope.launch {
            _deleteAlertResult.value = BaseResponse.Loading()
            _deleteAlertResult.value = alertsRepository.deleteAlert(dataRepository.userDetailFlow.first().token, notificationId)
        }
    }

    fun addAlertToTrustedList(alert: AlertModel) {
        viewModelScope.launch {
            _addTrustedListResult.value = BaseResponse.Loading()
            // Missing fields are sent as empty strings rather than null; an alert whose
            // securityAlarm is null sends type, signatureId, url and message all as "".
            _addTrustedListResult.value = alertsRepository.addSecurityAlertToTrustedList(
                token = dataRepository.userDetailFlow.first().token,
                type = alert.securityAlarm?.type ?: "",
                notifId = alert.notifId ?: "",
                signatureId = alert.securityAlarm?.signatureId ?: "",
                url = alert.securityAlarm?.url ?: "",
                message = alert.securityAlarm?.message ?: ""
            )
        }
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block must
     * stay below the flows it reads, or it would see them uninitialized.
     */
    init {
        combineApiStates(
            "ALERTS_LIST" to alertsListResult,
            "DELETE_ALERT" to deleteAlertResult,
            "ADD_TO_TRUST_LIST" to addTrustedListResult,
        )
    }
}
