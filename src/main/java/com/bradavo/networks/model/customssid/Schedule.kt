/*
 * Serializable schedule where timeRanges is required when decoding, while weekDays defaults to
 * empty.
 */
package com.bradavo.networks.model.customssid

import kotlinx.serialization.Serializable

@Serializable
data class Schedule(
    val timeRanges: List<TimeRange>,
    val weekDays: String = ""
)
