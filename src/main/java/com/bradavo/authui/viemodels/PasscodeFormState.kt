package com.bradavo.authui.viemodels

import com.bradavo.baseui.usecase.UiText

/**
 * passcodeError defaults to an empty dynamic string rather than null.
 */
data class PasscodeFormState(
    val passcode: String = "",
    val passcodeError: UiText? = UiText.DynamicString(""),
)
