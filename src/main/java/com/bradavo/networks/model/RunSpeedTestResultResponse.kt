/*
 * Serializable wrapper for a list of RunSpeedTestResultResponseItem; events has no default, so
 * decoding needs that key.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class RunSpeedTestResultResponse(
    val events: List<RunSpeedTestResultResponseItem>
)
