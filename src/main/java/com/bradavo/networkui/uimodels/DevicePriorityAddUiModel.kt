/*
 * Wraps a nullable device-priority response and exposes its current and selected device lists,
 * each falling back to an empty list when the response or that list is null.
 */
package com.bradavo.networkui.uimodels

import com.bradavo.priorities.model.DevicePriorityModel
import com.bradavo.priorities.model.PriorityDeviceModel

data class DevicePriorityAddUiModel(
    var devicePrioritiesListResponse: DevicePriorityModel? = null,
    var isBradavoDevice: Boolean = true
) {
    fun getCurrentDevicePriorityList(): List<PriorityDeviceModel> {
        devicePrioritiesListResponse?.currentDevices?.let {
            // Hands back the response's own list, not a copy.
            return it
        } ?: return emptyList()
    }

    fun getSelectedDevicePriorityList(): List<PriorityDeviceModel> {
        devicePrioritiesListResponse?.selectedDevices?.let {
            return it
        } ?: return emptyList()
    }
}
