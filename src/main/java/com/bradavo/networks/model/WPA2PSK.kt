/*
 * Serializable holder of nullable fields named exactly as their serialized keys; absent fields
 * decode as an empty string or list.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class WPA2PSK(
    val BeaconType: String? = "",
    val IEEE11iAuthenticationMode: String? = "",
    val IEEE11iEncryptionModes: List<String>? = emptyList(),
)
