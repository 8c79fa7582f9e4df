/*
 * Holds one subscriber's account, contact and address strings, identifiers, a high-value flag, and
 * lists of DeviceXX and ServiceX entries, for kotlinx serialization.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates absent keys; the nullable types still accept
 * explicit nulls.
 */
@Serializable
data class Record(
    val account: String? = "",
    val devices: List<DeviceXX>? = listOf(),
    val email: String? = "",
    val highValue: Boolean = false,
    val name: String? = "",
    val phone: String? = "",
    val serviceAddress: String? = "",
    val services: List<ServiceX>? = listOf(),
    val subscriberId: String? = "",
    val subscriberLocationId: String? = ""
)
