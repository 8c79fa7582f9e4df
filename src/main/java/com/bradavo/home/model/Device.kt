/*
 * Serializable device record; every field has a default, so decoding accepts input that omits any
 * of them.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

@Serializable
data class Device(
    val deviceId: String = "",
    val fingerprint: Fingerprint = Fingerprint(),
    val ifType: String = "",
    val ipAddress: String = "",
    val name: String = "",
    val subType: Int = 0,
    val type: Int = 0
)
