/*
 * Serializable holder of three nullable text settings, each defaulting to an empty string.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class SecurityOff(
    val BasicAuthenticationMode: String? = "",
    val BasicEncryptionModes: String? = "",
    val BeaconType: String? = "",
)
