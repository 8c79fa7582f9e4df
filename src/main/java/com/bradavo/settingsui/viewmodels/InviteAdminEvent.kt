/*
 * Models the invite-admin form actions: name and email edits that carry the new text, and a
 * singleton submit.
 */
package com.bradavo.settingsui.viewmodels

sealed class InviteAdminEvent {
    data class FirstNameChanged(val firstName: String) : InviteAdminEvent()
    data class LastNameChanged(val lastName: String) : InviteAdminEvent()
    data class EmailChanged(val email: String) : InviteAdminEvent()
    object Submit : InviteAdminEvent()
}
