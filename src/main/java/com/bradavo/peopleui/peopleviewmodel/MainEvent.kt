/*
 * UI events: a new time selection with its value, or submit.
 */
package com.bradavo.peopleui.peopleviewmodel

sealed class MainEvent {
    data class TimeChanged(val timeSelect: String) : MainEvent()
    object Submit : MainEvent()
}
