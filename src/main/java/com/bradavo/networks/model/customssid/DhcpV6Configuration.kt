/*
 * Holds DHCPv6 mode, service and DNS server strings, each defaulting to empty so serialized input
 * may omit it.
 */
package com.bradavo.networks.model.customssid

import kotlinx.serialization.Serializable

@Serializable
data class DhcpV6Configuration(
        val dhcpV6Mode: String = "",
        val dhcpV6Service: String = "",
        val primaryDNSServer: String = "",
        val raService: String = "",
        val secondaryDNSServer: String = ""
)
