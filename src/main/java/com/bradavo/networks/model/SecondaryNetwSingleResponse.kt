/*
 * Holds one secondary network record as a serializable data class: SSID, password, encryption and
 * band flags, event details and a duration.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so the generated serializer fills in any missing key, for example
 * type becomes 1.
 */
@Serializable
data class SecondaryNetwSingleResponse (
    var eventId: String = "",
    var ssid: String = "",
    var password: String = "",
    var encryptionType: Int = 0,
    var type: Int = 1,
    var isolated: Boolean = false,
    var smartQos: Boolean = false,
    var band24: Boolean = false,
    var band5: Boolean = false,
    var band6: Boolean = false,
    var impaired: Boolean = false,
    var eventName: String = "",
    var isIndefinite: Boolean = false,
    var duration: DurationEntity = DurationEntity()
)
