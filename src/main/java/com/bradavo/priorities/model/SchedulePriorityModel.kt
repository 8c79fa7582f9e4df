/*
 * Holds one named schedule entry's id, day and time range as nullable text, each defaulting to
 * empty.
 */
package com.bradavo.priorities.model

import kotlinx.serialization.Serializable

/**
 * Omitted fields decode to empty strings.
 */
@Serializable
data class SchedulePriorityModel(
    var id: String? = "",
    var name: String? = "",
    var day: String? = "",
    var startTime: String? = "",
    var endTime: String? = ""
)
