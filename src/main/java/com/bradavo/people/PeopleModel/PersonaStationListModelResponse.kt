/*
 * Serializable count and StationPersona list, defaulting to zero and empty when their keys are
 * absent.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class PersonaStationListModelResponse(
    val count: Int? = 0,
    val stations: List<StationPersona>? = emptyList()
)
