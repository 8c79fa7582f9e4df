/*
 * Serializable pairing of a nullable place id with a device id, both empty by default.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class AddPlaceModel(
    var placeId: String? = "",
    var deviceId: String = ""
)
