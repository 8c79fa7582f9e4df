/*
 * Holds the sign-up email, password, first and last name, plus nested device details, as one
 * kotlinx-serializable value.
 */
package com.bradavo.auth.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginRegistrationInputModel (
    var email: String,
    var password: String,
    var firstName: String,
    var lastName: String,
    var mobileDevice:LoginRegistrationMobileInputModel
)
