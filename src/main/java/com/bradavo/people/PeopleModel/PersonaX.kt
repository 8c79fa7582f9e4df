/*
 * Serializable persona record; all three fields must be present when decoding.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class PersonaX(
    val blocked: Boolean,
    val name: String,
    val stations: List<String>
)
