/*
 * Serializable holder for a device's status, online flag, connectivity and serial number.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates absent fields.
 */
@Serializable
data class ApigeeDeviceStatusResponse(
    var status: String = "", var tr69Online: String = "",
    var connectivityStatus: ConnectivityStatus = ConnectivityStatus(),
    var serialNumber: String = ""
)
