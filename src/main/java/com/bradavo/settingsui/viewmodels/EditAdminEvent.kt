/*
 * Models each user action on the admin edit form: one case per field carrying its new text, plus a
 * submit case with no payload.
 */
package com.bradavo.settingsui.viewmodels

sealed class EditAdminEvent {
    data class FirstNameChanged(val firstName: String) : EditAdminEvent()
    data class LastNameChanged(val lastName: String) : EditAdminEvent()
    data class EmailChanged(val email: String) : EditAdminEvent()
    data class PasswordChanged(val password: String): EditAdminEvent()
    object Submit : EditAdminEvent()
}
