/*
 * Serializable connectivity record whose fields default to empty strings or false when missing
 * from decoded JSON.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class ArloDevicesConnectivityEntity(
    val type: String? = "",
    val connected: Boolean? = false,
    val signalStrength: String? = "",
    val mepStatus: String? = ""
)
