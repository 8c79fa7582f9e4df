/*
 * Holds one device record, decoded from JSON with kotlinx.serialization, with a nested
 * connectivity object and mostly nullable text fields.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to empty strings, false or
 * zero. Connectivity is the only property that can't be null.
 */
@Serializable
data class ArloDevicesEntity(
    val deviceId: String? = "",
    val parentId: String? = "",
    val deviceType: String? = "",
    val deviceName: String? = "",
    val modelId: String? = "",
    val firmwareVersion: String? = "",
    val imageUrl: String? = "",
    val status: String? = "",
    val connectivity: ArloDevicesConnectivityEntity = ArloDevicesConnectivityEntity(),
    val xCloudId: String? = "",
    val supportAutomation: Boolean? = false,
    val planId: String? = "",
    val battery: String? = "",
    val batteryPercent: String? = "",
    val created: Long? = 0L,
    val updated: Long? = 0L
)
