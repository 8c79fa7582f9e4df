/*
 * Serializable per-day bed-time settings; every field is nullable and takes its default when
 * absent.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class Day(
    val allEnabled: Boolean? = false,
    val bedTime: List<BedTime>? = listOf(),
    val day: Int? = 0
)
