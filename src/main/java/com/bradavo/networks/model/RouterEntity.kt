/*
 * Serializable router record; only id can be reassigned, and speed is optional.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class RouterEntity(
    var id: String = "",
    val name: String = "",
    val type: String = "",
    val speed: SpeedEntity? = null
)
