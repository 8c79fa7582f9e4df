/*
 * Serializable router SSID settings with a place name; defaults let kotlinx decoding accept absent
 * keys.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

@Serializable
data class RouterSsidPrimaryPlaceInput(
    val encryptionType: Int = 0,
    val password: String = "",
    val routerId: String = "",
    val placeName: String = "",
    val ssid: String = "",
)
