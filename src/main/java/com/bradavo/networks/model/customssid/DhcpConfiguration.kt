/*
 * Bundles global, IPv4 and IPv6 DHCP settings; no field has a default, so decoding needs all three
 * keys.
 */
package com.bradavo.networks.model.customssid

import kotlinx.serialization.Serializable

@Serializable
data class DhcpConfiguration(
    val dhcpGlobalConfiguration: DhcpGlobalConfiguration,
    val dhcpV4Configuration: DhcpV4Configuration,
    val dhcpV6Configuration: DhcpV6Configuration
)
