/*
 * Serializable record of per-band maximums and feature flags for one router MAC and user ID.
 */
package com.bradavo.networks.model.customssid.list

import kotlinx.serialization.Serializable

/**
 * Defaults make every key optional when decoding; nullable types also accept explicit nulls.
 */
@Serializable
data class Availability (
    val band6Supported: Boolean? = false,
    val created: Long? = 0,
    val maxBand24: Int? = 0,
    val maxBand5: Int? = 0,
    val maxBand6: Int? = 0,
    val maxUnified: Int? = 0,
    val routerMac: String? = "",
    val smartQosAllowed: Boolean? = false,
    val updated: Long? = 0,
    val userId: String? = ""
)
