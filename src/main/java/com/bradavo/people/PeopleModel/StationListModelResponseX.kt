package com.bradavo.people.PeopleModel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Count is read from the "count" key.
 */
@Serializable
data class StationListModelResponseX(
    @SerialName("count")
    val count: Int? = 0,
    val stations: List<StationXXX>? = emptyList()
)
