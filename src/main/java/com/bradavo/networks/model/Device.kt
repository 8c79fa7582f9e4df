/*
 * Serializable record of one device, with a nested Fingerprint.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to empty text, zero or a default
 * Fingerprint.
 */
@Serializable
data class Device(
    val deviceId: String = "",
    val fingerprint: Fingerprint = Fingerprint(),
    val ifType: String = "",
    val ipAddress: String = "",
    val name: String = "",
    val subType: Int = 0,
    val type: Int = 0,
)
