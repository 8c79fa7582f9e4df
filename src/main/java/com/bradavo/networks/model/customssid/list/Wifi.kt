/*
 * Holds one Wi-Fi network entry as a kotlinx.serialization data class, grouping the admin and
 * per-band flags, DHCP settings, capabilities, schedules and credentials.
 */
package com.bradavo.networks.model.customssid.list

import com.bradavo.networks.model.customssid.DhcpConfiguration
import com.bradavo.networks.model.customssid.Schedule
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding fills any missing key with it, while the nullable
 * types also accept an explicit null, which replaces the default.
 */
@Serializable
data class Wifi(
    val admin: Boolean? = false,
    val band24Admin: Boolean? = false,
    val band5Admin: Boolean? = false,
    val band6Admin: Boolean? = false,
    val broadCasting: Boolean? = false,
    val clientIsolated: Boolean? = false,
    val correlationId: String? = "",
    val dhcpConfiguration: DhcpConfiguration? = null,
    val isImpaired: Boolean? = false,
    val isolated: Boolean? = false,
    val name: String? = "",
    val capabilities: NetworkCapabilities? = null,
    val networkType: Int? = 0,
    val password: String? = "",
    val passwordMode: Int? = 0,
    val schedules: List<Schedule>? = listOf(),
    val securityType: String? = "",
    val userId: String? = "",
    val vlanId: Int? = 0
)
