/*
 * Immutable holder of one string field, enable; copy it to change it.
 */
package com.bradavo.peopleui.peopleviewmodel

data class RestrictionFormState(
    val enable: String = ""
)
