/*
 * Immutable form state for editing a network; text fields default to empty, the security type to
 * "0", and each error to an empty dynamic string.
 */
package com.bradavo.networkui.viewmodels

import com.bradavo.baseui.usecase.UiText

data class NetworkEditState(
    val ssid: String = "",
    val ssidError: UiText = UiText.DynamicString(""),
    val password: String = "",
    val routerId: String = "",
    val passwordError: UiText = UiText.DynamicString(""),
    val securityType: String = "0",
    val securityTypeError: UiText = UiText.DynamicString(""),
    val generalError: UiText = UiText.DynamicString(""),
)
