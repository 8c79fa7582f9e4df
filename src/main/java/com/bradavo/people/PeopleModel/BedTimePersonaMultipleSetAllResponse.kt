/*
 * Serializable pair of a BedTimeX and a persona ID; each field takes its default when absent from
 * the input.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class BedTimePersonaMultipleSetAllResponse(
    val bedTime: BedTimeX?=BedTimeX(),
    val personaId: String?=""
)
