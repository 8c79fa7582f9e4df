/*
 * Serializable response with an integer type, nullable DeviceEntity list and nullable name.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceListResponse(
    var type: Int = 0,
    var devices: List<DeviceEntity>? = emptyList(),
    var name: String? = ""
)
