/*
 * Serializable record of per-band availability counts and a QoS flag; fields missing from input
 * default to zero or false.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class Availability(
    val maxBand24Available: Int? = 0,
    val maxBand5Available: Int? = 0,
    val maxBand6Available: Int? = 0,
    val maxUnifiedAvailable: Int? = 0,
    val smartQosAllowed: Boolean? = false
)
