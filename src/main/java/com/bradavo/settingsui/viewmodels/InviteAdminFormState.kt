/*
 * Holds the invite form's names and email, each paired with a nullable UiText error that starts as
 * a non-null value.
 */
package com.bradavo.settingsui.viewmodels

import com.bradavo.baseui.usecase.UiText

data class InviteAdminFormState(
    val firstName: String = "",
    val firstNameError: UiText? = UiText.DynamicString(""),
    val lastName: String = "",
    val lastNameError: UiText? = UiText.DynamicString(""),
    val email: String = "",
    val emailError: UiText? = UiText.DynamicString(""),
)
