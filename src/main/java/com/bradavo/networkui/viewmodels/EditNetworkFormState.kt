/*
 * Holds the inputs, flags and error messages of a network edit form in one data class, so callers
 * can build a changed form with copy and named arguments.
 */
package com.bradavo.networkui.viewmodels

import com.bradavo.baseui.usecase.UiText

/**
 * Every property has a default, so the no-argument constructor gives a starting form; dates and
 * times are kept as four separate strings.
 */
data class EditNetworkFormState (
    val networkType: Int = 0,
    val securityType: Int = 0,
    val ssid: String = "",
    val ssidError: UiText =  UiText.DynamicString(""),
    var wifiPassword: String = "",
    val wifiPasswordError: UiText = UiText.DynamicString(""),
    val encryptionType: String = "",
    val isPasswordEnabled: Boolean = false,
    val encryptionTypeError: UiText = UiText.DynamicString(""),
    val eventId: String = "",
    val eventName: String = "",
    val isIndefinite: Boolean = true,
    val customType: Boolean = false,
    val isolated: Boolean = false,
    val isIsolatedEnable: Boolean = true,
    val smartQos: Boolean = false,
    val smartQosEnable: Boolean = false,
    val bandType: String = "",
    val startDate :String = "",
    val startTime :String = "",
    val endDate :String = "",
    val endTime :String = "",
    val isSecurityVisible: Boolean = true,
    val isSmartQosVisible: Boolean = true
)
