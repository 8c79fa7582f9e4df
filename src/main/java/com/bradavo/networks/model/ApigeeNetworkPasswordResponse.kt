/*
 * Holds a wireless network's settings as a kotlinx-serialization data class; every property has a
 * default, so a payload that omits any key still decodes.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * String properties are nullable, so an explicit null decodes as null, while an absent key yields
 * an empty string.
 */
@Serializable
data class ApigeeNetworkPasswordResponse(
    val BasicAuthenticationMode: String?="",
    val BasicEncryptionModes: String?="",
    val BeaconType: String?="",
    val Enable: String?="",
    val IEEE11iAuthenticationMode: String?="",
    val IEEE11iEncryptionModes: String?="",
    val PRConfig: PRConfig=PRConfig(),
    val SSID: String?="",
    val SSIDAdvertisementEnabled: String?="",
    val SSIDName: String?="",
    val WPAAuthenticationMode: String?="",
    val WPAEncryptionModes: String?="",
    val freqBand: String?="",
    val id: String?="",
    val isInL2Bridge: Boolean=false
)
