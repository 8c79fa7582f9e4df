/*
 * Serializable record of a registered user's ids, name and email.
 */
package com.bradavo.auth.model

import kotlinx.serialization.Serializable

/**
 * Only deviceId has a default, so decoding input that omits it succeeds.
 */
@Serializable
data class RegistrationResponse(
    var userId: String,
    var deviceId: String = "",
    var firstName: String,
    var lastName: String,
    var email: String
)
