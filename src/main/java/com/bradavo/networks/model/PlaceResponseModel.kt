/*
 * Serializable list of place names; a missing places field decodes as an empty list.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class PlaceResponseModel(
    val places : List<String> = emptyList()
)
