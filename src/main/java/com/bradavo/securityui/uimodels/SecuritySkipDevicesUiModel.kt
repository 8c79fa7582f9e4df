package com.bradavo.securityui.uimodels

import com.bradavo.home.model.DashboardListModel
import com.bradavo.security.model.SkippedDevicesModel
import com.bradavo.uitoolkit.compose.basic.TriState

/**
 * State of the skip devices screen (written from SecuritySkipDevicesActivity): the devices by
 * category, the category names, and the select-all state that follows the devices.
 */
data class SecuritySkipDevicesUiModel(
    val skippedDeviceList: Map<String, List<SkippedDevicesModel>>? = null,
    val deviceCategoryList: DashboardListModel = DashboardListModel(),
) {
    val headerStatus: TriState
        get() {
            val devices = skippedDeviceList?.values?.flatten().orEmpty()
            return when {
                devices.isNotEmpty() && devices.all { it.skip } -> TriState.CHECKED
                devices.any { it.skip } -> TriState.INDETERMINATE
                else -> TriState.UNCHECKED
            }
        }
}
