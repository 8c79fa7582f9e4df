/*
 * Input events for the sign-in form: a submit, plus email, password, password-visibility and
 * location changes that carry their new values.
 */
package com.bradavo.authui.viemodels

sealed class MainEvent {
    object Submit : MainEvent()

    data class EmailChanged(
        val email: String,
    ) : MainEvent()

    data class PasswordChanged(
        val password: String,
    ) : MainEvent()

    data class VisiblePassword(
        val isVisiblePassword: Boolean,
    ) : MainEvent()

    data class LocationChanged(
        val location: String,
    ) : MainEvent()
}
