/*
 * Decodes the reply to creating a place, mapping the "id" and "name" keys onto these properties.
 */
package com.bradavo.places.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PlaceCreationAPIResponseModel(
    @SerialName("id")
    var placeId: String = "",

    @SerialName("name")
    var placeName: String = ""
)
