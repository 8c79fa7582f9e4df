/*
 * Same shape as Duration; zero defaults fill fields missing when decoding.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class DurationEntity(
    var startTime: Long = 0,
    var endTime: Long = 0
)
