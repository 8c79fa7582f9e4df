/*
 * Holds one guest Wi-Fi event's identity, duration, network name, password, encryption settings,
 * avatar and QR image as a serializable, mutable record.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so kotlinx.serialization treats every key as optional when decoding
 * and fills in the default for any absent one.
 */
@Serializable
data class GuestWifiEntity(
    var eventId: String = "",
    var eventName: String = "",
    var isIndefinite: Boolean = false,
    var duration: DurationEntity = DurationEntity(),
    var guestWifiName: String = "",
    var guestWifiPassword: String = "",
    var encryptionType: String = "",
    var guestAvatarUrl: String = "",
    var encryptType: Int = 0,
    var qrImage: String? = ""
)
