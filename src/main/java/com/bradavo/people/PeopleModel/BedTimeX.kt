/*
 * Holds a serializable enable flag with start and end time strings for a day and idx, all nullable
 * with defaults.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class BedTimeX(
    val day: Int? = 0,
    val enable: Boolean? = false,
    val endTime: String? = "",
    val idx: Int? = 0,
    val startTime: String? = ""
)
