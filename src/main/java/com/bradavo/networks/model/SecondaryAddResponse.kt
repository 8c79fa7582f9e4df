package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Data class representing the response received after adding a secondary network event.
 * This class is used to encapsulate details such as network credentials, event identifiers,
 * encryption type, and other operational network parameters.
 */
@Serializable
data class SecondaryAddResponse(
    /**
     * The SSID (Service Set Identifier) of the secondary network.
     */
    var ssid: String? = null,
    /**
     * The password associated with the secondary Wi-Fi network.
     */
    var password: String? = null,
    /**
     * The name of the event associated with the secondary network.
     */
    var eventName: String? = null,
    /**
     * The identifier assigned to the network event.
     */
    var eventId: String? = null,
    /**
     * Specifies the encryption type used in the secondary Wi-Fi network.
     */
    var encryptionType: Int = 0,
    /**
     * The kind of secondary network.
     */
    var type: Int = 0,
    /**
     * Whether the network is isolated from the other devices on the network.
     */
    var isolated: Boolean = false,
    /**
     * Whether Smart Quality of Service (SmartQoS) is enabled for the event.
     */
    var smartQos: Boolean = false,
    /**
     * Indicates if the network is enabled indefinitely.
     * true: Network is enabled indefinitely.
     * false: Network has a defined duration.
     */
    var isIndefinite: Boolean = false,
    /**
     * The duration of the event.
     */
    var duration: com.bradavo.networks.model.Duration = com.bradavo.networks.model.Duration()
)
