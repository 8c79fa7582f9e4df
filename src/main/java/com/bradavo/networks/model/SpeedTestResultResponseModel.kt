/*
 * Describes one speed-test result that kotlinx.serialization can encode and decode.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing any key still decodes, taking that default.
 */
@Serializable
data class SpeedTestResultResponseModel(
    val routerId: String? = "",
    val downloadRate: Double = 0.0,
    val uploadRate: Double = 0.0,
    val isFinal: Boolean = false,
    val dateTime: Double = 0.0,
    val isFailure: Boolean = false,
    val failureReason: String? = "",
    val ping: Double = 0.0,
    val phyLinkRate: Int? = 0,
    val hitCpuLimit: Int? = 0
)
