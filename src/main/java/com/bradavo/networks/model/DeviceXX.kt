/*
 * Holds one device's identifying, network and software fields as a JSON-serializable record.
 */
package com.bradavo.networks.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A key missing from the JSON decodes as "", while an explicit null stays null; id reads from
 * "_id".
 */
@Serializable
data class DeviceXX (
        @SerialName("_id")
        val id: String? = "",
        val serialNumber: String? = "",
        val macAddress: String? = "",
        val registrationId: String? = "",
        val ipAddress: String? = "",
        val manufacturer: String? = "",
        val softwareVersion: String? = "",
        val modelName: String? = "",
        val opMode: String? = "" ,
        val deviceId: String? = "" ,
        val opModeWithOnt: String? = ""

)
