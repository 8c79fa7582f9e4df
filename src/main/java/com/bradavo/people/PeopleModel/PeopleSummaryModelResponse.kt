/*
 * Holds one person's summary for kotlinx.serialization decoding, with a default on every field so
 * keys absent from the input still decode.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

/**
 * Defaults cover only missing keys; with default Json settings an explicit null stays null in
 * nullable fields and fails for isBlocked and timeUsage.
 */
@Serializable
data class PeopleSummaryModelResponse(
    val appCount: Int? = 0,
    val avatarUrl: String? = "",
    val isBlocked: Boolean = false,
    val isScheduledBlocked: Boolean? = false,
    val name: String? = "",
    val profileId: String? = "",
    val speedtest: List<Speedtest>? = emptyList(),
    val stations: List<StationXX>? = emptyList(),
    val timeLimitStatus: String? = "",
    val timeUsage: TimeUsage = TimeUsage(),
    val webCount: Int? = 0
)
