/*
 * Serializable holder of two nullable counts, each defaulting to zero when absent from decoded
 * input.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class AppCount(
    val enabledAppCount: Int? = 0,
    val subscriberAppCount: Int? = 0
)
