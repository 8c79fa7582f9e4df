/*
 * Mutable place record whose properties are all nullable, though each defaults to a non-null
 * value.
 */
package com.bradavo.uitoolkit.compose.models

data class Place(
    var avatarUrl: String? = "",
    var devices: List<PlacesDevice>? = emptyList(),
    var routers: List<PlacesRouter>? = emptyList(),
    var name: String? = "",
    var placeId: String? = ""
)
