/*
 * Holds an editable name, its error text and an image URL, all defaulting empty.
 */
package com.bradavo.peopleui.peopleviewmodel

import com.bradavo.baseui.usecase.UiText

data class EditFormState(
    val name: String = "",
    val nameError: UiText = UiText.DynamicString(""),
    val imageUrl: String = "",
    ) {

}
