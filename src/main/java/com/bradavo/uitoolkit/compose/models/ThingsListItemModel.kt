/*
 * Only name, type and isOnline are required; other fields default, with isPaused starting true.
 */
package com.bradavo.uitoolkit.compose.models

data class ThingsListItemModel(
    val deviceId: String = "",
    val macAddr: String = "",
    val name: String,
    val profileBelongsTo: String = "",
    val placeBelongsTo: String = "",
    val type: Int,
    val isOnline: Boolean,
    val isPaused: Boolean = true,
    var isChecked: Boolean = false,
    var ipAddress: String = "",
    var isMissingPerfData: Boolean = false,
    var signalStrength: String = "",
)
