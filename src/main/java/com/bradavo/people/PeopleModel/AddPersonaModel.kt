/*
 * Serializable wrapper that carries exactly one required PersonaX under the field name persona.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class AddPersonaModel(
    val persona: PersonaX



)
