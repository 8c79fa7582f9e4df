/*
 * Serializable list response whose nullable count and personas default to zero and empty when
 * absent.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class PersonaListModelResponse(
    val count: Int? = 0,
    val personas: List<Persona>? = emptyList()
)
