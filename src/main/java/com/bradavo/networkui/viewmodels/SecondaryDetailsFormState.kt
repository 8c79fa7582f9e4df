/*
 * Form state for secondary network details; text fields default to empty, numbers to 0 and flags
 * to false.
 */
package com.bradavo.networkui.viewmodels

import com.bradavo.baseui.usecase.UiText

data class SecondaryDetailsFormState(
    val ssidName: String = "",
    val ssidNameError: UiText? = UiText.DynamicString(""),
    val wifiPassword: String = "",
    val wifiPasswordError: UiText? = UiText.DynamicString(""),
    val eventId: String = "",
    val eventName: String = "",
    val isIndefinite: Boolean = false,
    val encryptionType: Int = 0,
    val type: Int = 0,
    val isIsolated: Boolean = false,
    val isSmartQos: Boolean = false,
    val band24: Boolean = false,
    val band5: Boolean = false,
    val band6: Boolean = false,
    val impaired : Boolean = false,
    val status: String = "",
    var duration: EntityDetails = EntityDetails()
)
