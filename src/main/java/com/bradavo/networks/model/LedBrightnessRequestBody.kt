/*
 * Serializable request body pairing a router id with a brightness string, both nullable.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class LedBrightnessRequestBody(
    val routerId: String? = "",
    val brightness : String? = ""
)
