/*
 * Serializable holder for global DHCP settings.
 */
package com.bradavo.networks.model.customssid

import kotlinx.serialization.Serializable

/**
 * Defaults make each field optional when decoding.
 */
@Serializable
data class DhcpGlobalConfiguration(
    val dhcpServerOn: Boolean = false,
    val domainName: String = "",
    val hostName: String = ""
)
