/*
 * Serializable input for editing a place; defaults let kotlinx decoding accept payloads that omit
 * fields.
 */
package com.bradavo.places.model

import kotlinx.serialization.Serializable

@Serializable
class EditPlaceInputModel(
    var placeId: String = "",
    var name: String = "",
    var devices: List<Device> = emptyList()
) {
    /**
     * Each device is referenced only by its id string.
     */
    @Serializable
    data class Device(
        var deviceId: String = ""
    )
}
