/*
 * Holds the editable network fields, with an error text for SSID, password and security, plus
 * place and router id.
 */
package com.bradavo.home.viewmodels

import com.bradavo.baseui.usecase.UiText

/**
 * Defaults leave every field and error empty, except the security type, which starts as the string
 * "1".
 */
data class NetworkEditState(
    val ssid: String = "",
    val ssidError: UiText = UiText.DynamicString(""),
    val password: String = "",
    val passwordError: UiText = UiText.DynamicString(""),
    val securityType: String = "1",
    val securityTypeError: UiText = UiText.DynamicString(""),
    val place: String = "",
    val routerId: String = ""
)
