/*
 * Serializable response holding a count, profile id and StationX list; absent fields decode to
 * their defaults.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class AddStationListModelResponse(
    val count: Int? = 0,
    var profileId:String?="",
    val stations: List<StationX>? = emptyList()
)
