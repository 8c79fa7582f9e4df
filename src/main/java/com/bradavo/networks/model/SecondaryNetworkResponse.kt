/*
 * Serializable response pairing availability with secondary network entries; fields left out of
 * input take their defaults.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class SecondaryNetworkResponse(
    val availability: Availability? = Availability(),
    val wifis: List<SecondaryNetEntity>? = emptyList()
)
