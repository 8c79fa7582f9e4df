/*
 * Serializable place name and count, both strings; missing fields decode as empty strings.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class Place(
    val placeName: String = "",
    val placeCount:String = ""
)
