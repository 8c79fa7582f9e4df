/*
 * Holds start and stop times as text; kotlinx may omit either field when decoding.
 */
package com.bradavo.networks.model.customssid

import kotlinx.serialization.Serializable

@Serializable
data class TimeRange(
    val startTime: String = "", val stopTime: String = ""
)
