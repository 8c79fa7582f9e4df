/*
 * Carries a typed, named list of devices for serialization.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when any field is missing.
 */
@Serializable
data class DeviceListResponse(
    val type: Int = 0,
    val devices: List<DeviceEntity> = ArrayList(),
    val name: String = ""
)
