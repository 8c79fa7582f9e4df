/*
 * Holds an immutable snapshot of the admin edit form: each field's text, its optional error
 * message, and an avatar URL.
 */
package com.bradavo.settingsui.viewmodels

import com.bradavo.baseui.usecase.UiText

data class EditAdminFormState(
    val firstName: String = "",
    val firstNameError: UiText? = UiText.DynamicString(""),
    val lastName: String = "",
    val lastNameError: UiText? = UiText.DynamicString(""),
    val email: String = "",
    val emailError: UiText? = UiText.DynamicString(""),
    val password: String = "",
    val passwordError: UiText? = UiText.DynamicString(""),
    val avatarUrl: String = "",
)
