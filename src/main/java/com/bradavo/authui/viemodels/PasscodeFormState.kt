package com.bradavo.authui.viemodels

import com.bradavo.baseui.usecase.UiText

/**
 * nameError defaults to an empty dynamic string rather than null.
 */
data class PasscodeFormState(
    val name: String = "",
    val nameError: UiText? = UiText.DynamicString(""),
)
