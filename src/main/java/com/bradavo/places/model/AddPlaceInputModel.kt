/*
 * Serializable input for adding a place: a name plus a nullable list of device ids, both
 * defaulting to empty.
 */
package com.bradavo.places.model

import kotlinx.serialization.Serializable

@Serializable
data class AddPlaceInputModel(
    var devices: List<Device>? = emptyList(),
    var name: String = ""
) {
    @Serializable
    data class Device(
        var deviceId: String = ""
    )
}
