/*
 * Holds one client device entry decoded from JSON by kotlinx.serialization, mapping hyphenated and
 * capitalized keys such as Code-version and Lease-time-expiry onto Kotlin properties.
 */
package com.bradavo.home.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so a key absent from the JSON leaves that property
 * null rather than failing decoding; all properties are var, so decoded instances stay mutable.
 */
@Serializable
data class ApigeeDeviceClientsResponse(

    @SerialName("HostName")
    var hostName: String? = null,

    @SerialName("MACAddress")
    var mACAddress: String? = null,

    @SerialName("Status")
    var status: String? = null,

    @SerialName("Model")
    var model: String? = null,

    @SerialName("Manufacture")
    var manufacture: String? = null,

    @SerialName("Code-version")
    var codeVersion: String? = null,

    @SerialName("Client-type")
    var clientType: Int? = null,

    @SerialName("IPAddress")
    var iPAddress: String? = null,

    @SerialName("Connection")
    var connection: String? = null,

    @SerialName("AccessPoint")
    var accessPoint: String? = null,

    @SerialName("Address-source")
    var addressSource: String? = null,

    @SerialName("Lease-time-expiry")
    var leaseTimeExpiry: Long? = null,

    @SerialName("Connection-type")
    var connectionType: String? = null,

    @SerialName("AccessPointSerialNumber")
    var accessPointSerialNumber: String? = null
)
