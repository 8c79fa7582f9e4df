/*
 * Serializable pair of a BedTimeX and a profile ID; each field takes its default when absent from
 * the input.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class BedTimeMultipleSetAllResponse(
    val bedTime: BedTimeX?=BedTimeX(),
    val profileId: String?=""
)
