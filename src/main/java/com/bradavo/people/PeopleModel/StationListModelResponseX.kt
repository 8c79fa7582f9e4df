package com.bradavo.people.PeopleModel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Count is read from the "name" key, so a non-integer name there fails decoding.
 */
@Serializable
data class StationListModelResponseX(
    @SerialName("name")
    val count: Int? = 0,
    val stations: List<StationXXX>? = emptyList()
)
