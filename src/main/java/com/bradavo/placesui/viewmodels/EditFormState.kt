/*
 * Holds an edit form's name, name error and image URL, all defaulting to empty text.
 */
package com.bradavo.placesui.viewmodels

import com.bradavo.baseui.usecase.UiText

data class EditFormState(
    val name: String = "",
    val nameError: UiText = UiText.DynamicString(""),
    val imageUrl: String ="",
)
