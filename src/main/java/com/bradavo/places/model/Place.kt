/*
 * Serializable model of a place holding its name, id, avatar link, devices and routers.
 */
package com.bradavo.places.model

import kotlinx.serialization.Serializable

/**
 * Each field has an empty default, so keys missing from the input decode to empty values.
 */
@Serializable
data class Place(
    var avatarUrl: String? = "",
    var devices: List<PlacesDevice>? = emptyList(),
    var routers: List<PlacesRouter>? = emptyList(),
    var name: String? = "",
    var placeId: String? = ""
)
