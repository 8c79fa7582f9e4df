/*
 * Form events: an edited first name with its new text, or submit.
 */
package com.bradavo.peopleui.peopleviewmodel

sealed class AddPeopleEvent {
    data class FirstNameChanged(val name: String): AddPeopleEvent()
    object Submit: AddPeopleEvent()
}
