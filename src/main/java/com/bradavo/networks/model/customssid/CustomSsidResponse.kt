/*
 * Holds the state of one custom SSID (a wireless network name): admin flags for each band,
 * broadcast and isolation flags, security, VLAN and router identifiers, in a form
 * kotlinx.serialization can encode and decode.
 */
package com.bradavo.networks.model.customssid

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits a key still succeeds; userId alone is
 * nullable and can hold an explicit null.
 */
@Serializable
data class CustomSsidResponse(
    val userId: String?="",
    val admin: Boolean = false,
    val band24Admin: Boolean = false,
    val band5Admin: Boolean = false,
    val band6Admin: Boolean = false,
    val broadCasting: Boolean = false,
    val clientIsolated: Boolean = false,
    val correlationId: String = "",
    val isImpaired: Boolean = false,
    val isolated: Boolean = false,
    val name: String = "",
    val newName: String = "",
    val networkType: Int = 0,
    val password: String = "",
    val passwordMode: Int = 0,
    val routerMac: String = "",
    val securityType: String = "",
    val vlanId: Int = 0
)
