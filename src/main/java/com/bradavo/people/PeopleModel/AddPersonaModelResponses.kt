/*
 * Serializable response whose persona falls back to a new PersonaAdd when the field is absent.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable

data class AddPersonaModelResponses(
 val persona: PersonaAdd? = PersonaAdd()
)
