/*
 * Serializable bed-time record whose nullable fields fall back to false, an empty string or zero
 * when absent.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class BedTime(
    val enable: Boolean? = false,
    val endTime: String? = "",
    val idx: Int? = 0,
    val startTime: String? = ""
)
