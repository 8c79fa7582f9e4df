package com.bradavo.authui.viemodels

import com.bradavo.baseui.usecase.UiText

/**
 * Immutable sign-in form snapshot: inputs, error texts, visibility flag and location, all
 * defaulted for a fresh form.
 */
data class MainState(
    val email: String = "",
    val emailError: UiText = UiText.DynamicString(""),
    val password: String = "",
    val passwordError: UiText = UiText.DynamicString(""),
    val isVisiblePassword: Boolean = false,
    val location: String = "USA",
)
