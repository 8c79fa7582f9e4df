/*
 * Carries the network settings of a secondary update response as mutable, serializable properties.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each one as optional when
 * decoding.
 */
@Serializable
data class SecondaryUpdateResponse(
    var ssid: String? = null,
    var password: String? = null,
    var eventName: String? = null,
    var eventId: String? = null,
    var encryptionType: Int = 0,
    var type: Int = 0,
    var isolated: Boolean = false,
    var smartQos: Boolean = false,
    var isIndefinite: Boolean = false,
    var duration: DurationEntity = DurationEntity()
)
