/*
 * Models each sign-up form input as its own sealed subtype, so handlers can branch over every
 * case.
 */
package com.bradavo.authui.viemodels

sealed class SignUpEvent{
    data class FirstNameChanged(val firstName: String): SignUpEvent()
    data class LastNameChanged(val lastName: String): SignUpEvent()
    data class LocationChanged(val location: String): SignUpEvent()
    data class EmailChanged(val email: String): SignUpEvent()
    data class PasswordChanged(val password: String): SignUpEvent()
    data class TermsAccepted(val isTermsAccepted: Boolean): SignUpEvent()
    data class VisiblePassword(val isVisiblePassword: Boolean): SignUpEvent()
    /**
     * Submit carries no data, so one shared object serves every submission.
     */
    object Submit: SignUpEvent()
}
