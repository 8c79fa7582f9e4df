/*
 * Holds the alert list state for the alerts screen and runs its reads and changes through the
 * alerts repository. Each list action starts a coroutine in viewModelScope and sets the one shared
 * state flow to Loading. It then reads the user token from the first value of dataRepository's
 * user detail flow, runs any change, and refetches the list. The refetch is filtered by type when
 * the filter is non-empty and unfiltered otherwise. clearNotifications is separate and does not
 * touch the list state.
 */
package com.bradavo.alertsui.viewmodels

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.bradavo.alerts.di.AlertsLib
import com.bradavo.alerts.model.AlertsResponse
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AlertsListViewModel(private val application: Application) : BaseViewModel(application) {

    /**
     * Fetched once per view model instance, so every action below shares one repository.
     */
    private val alertsRepository = AlertsLib.getAlertsRepository()

    /**
     * Starts as Initial so collectors have a value before any load. Overlapping actions each
     * assign it, so whichever coroutine finishes last decides what the screen shows.
     */
    private val _alertsListResult = MutableStateFlow<BaseResponse<AlertsResponse>>(BaseResponse.Initial())
    val alertsListResult: StateFlow<BaseResponse<AlertsResponse>>
        get() = _alertsListResult.asStateFlow()

    var isBradavoDevice = false

    init {
        // Registers the list state with the base class under the key "ALERTS_LIST".
        super.combineApiStates(Pair("ALERTS_LIST", alertsListResult))
    }

    fun clearNotifications() {
        // The nullable cast means that when no notification service is returned, nothing is
        // cancelled and no error is thrown.
        val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        manager?.cancelAll()
    }

    fun loadAlertsList(filter: String) {
        viewModelScope.launch {
            _alertsListResult.value = BaseResponse.Loading()

            // An empty filter ("") loads every alert, while a non-empty one such as a type name
            // loads only that type.
            if (filter.isNotEmpty()) {
                _alertsListResult.value = alertsRepository.getAlertsByType(dataRepository.getUserDetailFlow().first().token, filter)
            } else {
                _alertsListResult.value = alertsRepository.getAlerts(dataRepository.getUserDetailFlow().first().token)
            }
        }
    }

    fun markAsRead(filter: String, notificationId: String) {
        viewModelScope.launch {
            _alertsListResult.value = BaseResponse.Loading()

            // The result of marking the alert read is dropped, so a failure shows only as whatever
            // the refetch below returns.
            alertsRepository.markAlertRead(dataRepository.getUserDetailFlow().first().token, notificationId)
            if (filter.isNotEmpty()) {
                _alertsListResult.value = alertsRepository.getAlertsByType(dataRepository.getUserDetailFlow().first().token, filter)
            } else {
                _alertsListResult.value = alertsRepository.getAlerts(dataRepository.getUserDetailFlow().first().token)
            }
        }
    }

    fun deleteAlert(filter: String, notificationId: String) {
        viewModelScope.launch {
            _alertsListResult.value = BaseResponse.Loading()

            // As in markAsRead, the delete result is dropped and only the refetched list is
            // published.
            alertsRepository.deleteAlert(dataRepository.getUserDetailFlow().first().token, notificationId)
            if (filter.isNotEmpty()) {
                _alertsListResult.value = alertsRepository.getAlertsByType(dataRepository.getUserDetailFlow().first().token, filter)
            } else {
                _alertsListResult.value = alertsRepository.getAlerts(dataRepository.getUserDetailFlow().first().token)
            }
        }
    }

    fun markAllAsRead(filter: String) {
        viewModelScope.launch {
            _alertsListResult.value = BaseResponse.Loading()

            // Marks every alert read regardless of the filter; only the refetch is filtered.
            alertsRepository.markAllAlertsRead(dataRepository.getUserDetailFlow().first().token)
            if (filter.isNotEmpty()) {
                _alertsListResult.value = alertsRepository.getAlertsByType(dataRepository.getUserDetailFlow().first().token, filter)
            } else {
                _alertsListResult.value = alertsRepository.getAlerts(dataRepository.getUserDetailFlow().first().token)
            }
        }
    }

    fun deleteAllAlerts(filter: String) {
        viewModelScope.launch {
            _alertsListResult.value = BaseResponse.Loading()

            // Deletes every alert regardless of the filter, so a filtered refetch afterwards
            // reflects an emptied list.
            alertsRepository.deleteAllAlerts(dataRepository.getUserDetailFlow().first().token)
            if (filter.isNotEmpty()) {
                _alertsListResult.value = alertsRepository.getAlertsByType(dataRepository.getUserDetailFlow().first().token, filter)
            } else {
                _alertsListResult.value = alertsRepository.getAlerts(dataRepository.getUserDetailFlow().first().token)
            }
        }
    }
}
