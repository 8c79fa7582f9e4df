/*
 * Immutable form state whose nameError starts as an empty string, not null.
 */
package com.bradavo.placesui.viewmodels

import com.bradavo.baseui.usecase.UiText

data class AddPlaceFormState(
    val name: String = "",
    val nameError: UiText? = UiText.DynamicString(""),
    val imageUri: String = "",
)
