/*
 * Holds the current search text, which is empty by default.
 */
package com.bradavo.peopleui.peopleviewmodel

data class ApplicationFormState(
    val searchTextChanged: String = "",
)
