/*
 * Holds one router-map device as decoded JSON; any absent field falls back to an empty string,
 * zero or a default FingerprintMap.
 */
package com.bradavo.networks.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class RouterMapDevice(
    val deviceId: String? = "",
    val fingerprint: FingerprintMap? = FingerprintMap(),
    val ifType: String? = "",
    val ipAddress: String? = "",
    val name: String? = "",
    val subType: Int? = 0,
    val type: Int? = 0
)
