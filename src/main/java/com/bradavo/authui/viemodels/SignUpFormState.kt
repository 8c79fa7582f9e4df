/*
 * Immutable snapshot of the sign-up form: field values, per-field error texts, password
 * visibility, terms acceptance and a location defaulting to "USA".
 */
package com.bradavo.authui.viemodels

import com.bradavo.baseui.usecase.UiText

/**
 * Error fields default to an empty DynamicString, not null.
 */
data class SignUpFormState(
    val firstName: String = "",
    val firstNameError: UiText? = UiText.DynamicString(""),

    val lastName: String = "",
    val lastNameError: UiText? = UiText.DynamicString(""),
    
    val email: String = "",
    val emailError: UiText? = UiText.DynamicString(""),

    val password: String = "",
    val passwordError: UiText? = UiText.DynamicString(""),
    val isVisiblePassword: Boolean = false,

    val isTermsAccepted: Boolean = false,

    val location:String = "USA",
)
