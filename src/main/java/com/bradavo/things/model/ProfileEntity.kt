/*
 * Serializable profile record; nullable text fields default to empty strings, and blocked defaults
 * to false.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class ProfileEntity(
    var id: String?="",
    var name: String?="",
    var avatarUrl: String?="",
    var blocked: Boolean = false
)
