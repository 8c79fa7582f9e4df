/*
 * Serializable place record whose nullable fields all default to empty strings, deviceCount
 * included.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class PlaceEntity(
    var id: String? = "",
    var name: String? = "",
    var avatarUrl: String?="",
    var deviceCount: String?=""
)
