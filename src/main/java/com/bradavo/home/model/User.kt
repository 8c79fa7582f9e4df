/*
 * Serializable user profile whose string fields default to empty; only deviceId is read-only.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

@Serializable
data class User(
    var avatarURL: String = "",
    val deviceId: String = "",
    var email: String = "",
    var firstName: String = "",
    var id: String = "",
    var lastName: String = "",
)
