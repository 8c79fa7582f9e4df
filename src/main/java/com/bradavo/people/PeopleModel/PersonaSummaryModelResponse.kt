/*
 * Holds a decoded profile summary whose fields all have defaults, so missing keys become false,
 * empty strings or an empty list.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class PersonaSummaryModelResponse(
    val isBlocked: Boolean? = false,
    val isScheduledBlocked: Boolean? = false,
    val name: String? = "",
    val profileId: String? = "",
    val avatarUrl: String = "",
    val stations: List<StationXXXXX>? = listOf(),
    val timeLimitStatus: String? = "",
)
