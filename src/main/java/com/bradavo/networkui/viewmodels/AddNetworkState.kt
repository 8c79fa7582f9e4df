package com.bradavo.networkui.viewmodels

import com.bradavo.baseui.usecase.UiText

// UI state for the add network screen
data class AddNetworkState(
    val networkType: Int = 0,
    val securityType: Int = 1,
    val ssid: String = "",
    val ssidError: UiText = UiText.DynamicString(""),
    var wifiPassword: String = "",
    val wifiPasswordError: UiText = UiText.DynamicString(""),
    val isPasswordEnabled: Boolean = false,
    val encryptionTypeError: UiText = UiText.DynamicString(""),
    val eventId: String = "",
    val eventName: String = "",
    val isIndefinite: Boolean = true,
    val isolated: Boolean = false,
    val isIsolatedEnable: Boolean = true,
    val smartQos: Boolean = false,
    val smartQosEnable: Boolean = false,
    val startDate: String = "",
    val startTime: String = "",
    val endDate: String = "",
    val endTime: String = ""
)
