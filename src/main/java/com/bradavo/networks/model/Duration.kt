/*
 * Serializable pair of Long start and end values, both defaulting to zero.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class Duration (
    var startTime: Long = 0,
    var endTime: Long = 0
)
