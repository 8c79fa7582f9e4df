/*
 * Immutable device record where every field is required except fingerprint, which defaults to
 * FingerprintMap() but may be null.
 */
package com.bradavo.uitoolkit.compose.models

data class RouterMapDevice(
    val deviceId: String,
    val ifType: String,
    val ipAddress: String,
    val name: String,
    val subType: Int,
    val type: Int,
    val connected2network: String,
    val fingerprint: FingerprintMap? = FingerprintMap()
)
