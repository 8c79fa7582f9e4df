/*
 * Holds the edit form's name text and its optional validation error.
 */
package com.bradavo.thingsui.viewmodels

import com.bradavo.baseui.usecase.UiText

data class ThingsEditFormState(
    val name: String = "",
    val nameError: UiText? = UiText.DynamicString("")
)
