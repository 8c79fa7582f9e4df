/*
 * Serializable reply pairing an overall enable flag with a Day list; both default to false and
 * empty when absent.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class BedTimeMultipleResponse(
    val allEnable: Boolean? = false,
    val days: List<Day>? = emptyList()
)
