/*
 * Holds WPA and WPA2 pre-shared-key settings as a kotlinx-serializable value.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode as empty strings or lists, while explicit nulls stay null.
 */
@Serializable
data class WPAWPA2PSK(
    val BeaconType: String? = "",
    val IEEE11iAuthenticationMode: String? = "",
    val IEEE11iEncryptionModes: List<String>? = emptyList(),
    val WPAAuthenticationMode: String? = "",
    val WPAEncryptionModes: List<String>? = emptyList()
)
