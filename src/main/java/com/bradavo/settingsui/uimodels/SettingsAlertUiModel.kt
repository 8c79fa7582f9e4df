/*
 * Holds the alert settings from the server and regroups them for the alerts settings screen.
 */
package com.bradavo.settingsui.uimodels

import com.bradavo.settings.model.AlertEnabledResponse
import com.bradavo.settings.model.AlertTypesSettings

data class SettingsAlertUiModel(
    var notificationList: AlertEnabledResponse? = AlertEnabledResponse(),
    var isBradavoDevice: Boolean = true
) {

    fun getGroupedNotificationList(): Map<String, List<AlertTypesSettings>> {
        val list = notificationList?.response?.map {
            AlertTypesSettings(it.category, it.operation, it.pllGrouping, it.displayName, it.isEnabled)
        } ?: emptyList()

        // A null list or response gives an empty map; groups keep the order in which each grouping
        // first appears.
        return list.groupBy { it.pllGrouping }
    }
}
