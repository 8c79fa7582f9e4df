/*
 * Serializable persona edit response carrying name, id, blocked flag and stations; absent fields
 * take their defaults.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class EditPersonaModelResponse(
    val blocked: Boolean? = false,
    val name: String? = "",
    val personaId: String? = "",
    val stations: List<EditStation>? = listOf()
)
