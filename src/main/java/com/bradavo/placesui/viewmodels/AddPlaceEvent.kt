/*
 * Events a form sends when the name changes or the form is submitted.
 */
package com.bradavo.placesui.viewmodels

sealed class AddPlaceEvent() {
    data class FirstNameChanged(val name: String) : AddPlaceEvent()
    data object Submit : AddPlaceEvent()
}
