/*
 * Decoded station list response; missing keys default to zero and an empty list.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class StationListModelResponse(
    val count: Int? = 0,
    val stations: List<StationX>? = emptyList()
)
