/*
 * Holds DHCPv4 address range, lease and DNS settings as unvalidated strings.
 */
package com.bradavo.networks.model.customssid

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input with any key absent.
 */
@Serializable
data class DhcpV4Configuration(
    val beginningIPAddress: String = "",
    val endingIPAddress: String = "",
    val leaseTime: String = "",
    val primaryDNSServer: String = "",
    val secondaryDNSServer: String = "",
    val subnetMask: String = "",
    val systemIPAddress: String = "",
)
