/*
 * Holds the name, its error text and an image URI; the error starts as empty text, not null.
 */
package com.bradavo.peopleui.peopleviewmodel

import com.bradavo.baseui.usecase.UiText

data class AddPeopleFormState(
    val name: String = "",
    val nameError: UiText? = UiText.DynamicString(""),
    val imageUri: String = ""
)
