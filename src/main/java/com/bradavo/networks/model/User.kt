/*
 * Holds a user's profile and device fields; each key missing on decode becomes an empty string.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val avatarURL: String = "",
    val deviceId: String = "",
    val email: String = "",
    val firstName: String = "",
    val id: String = "",
    val lastName: String = ""
)
