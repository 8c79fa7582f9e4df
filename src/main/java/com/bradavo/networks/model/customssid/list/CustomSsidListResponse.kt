/*
 * Decoded custom SSID list; both fields default to null, so missing keys still decode.
 */
package com.bradavo.networks.model.customssid.list

import kotlinx.serialization.Serializable

@Serializable
data class CustomSsidListResponse(
    val customPoolAvailability: Availability? = null,
    val wifis: List<Wifi>? = null
)
