/*
 * Holds the device fields nested in the registration input; it must be @Serializable so the
 * enclosing model can serialize.
 */
package com.bradavo.auth.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginRegistrationMobileInputModel (
    var notificationToken: String,
    var os: String,
    var msisdn: String,
    var locale: String,
    var id: String,
    var packageName: String
)
