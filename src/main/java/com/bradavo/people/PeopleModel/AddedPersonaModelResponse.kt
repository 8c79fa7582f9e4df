/*
 * Persona record decoded by kotlinx.serialization; defaults let any key be absent, and nulls are
 * accepted.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class AddedPersonaModelResponse(
    val avatarUrl: String? = "",
    val blocked: Boolean? = false,
    val name: String? = "",
    val personaId: String? = "",
    val stations: List<StationAdded>? = emptyList()
)
