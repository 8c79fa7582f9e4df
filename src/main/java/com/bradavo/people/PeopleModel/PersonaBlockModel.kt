/*
 * Serializable payload with one id string, which is required because it has no default.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class PersonaBlockModel(
    val id: String
)
