/*
 * Holds the selected category as a string that defaults to empty.
 */
package com.bradavo.peopleui.peopleviewmodel

data class SelectedCategoryFormState(
    val selectedCategory: String = ""
)
