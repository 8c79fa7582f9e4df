/*
 * Holds the selected time string, which starts as "USA" when unset.
 */
package com.bradavo.peopleui.peopleviewmodel

data class MainState(
    val timeSelect: String = "USA"
)
