/*
 * Serializable response wrapping a list of graph entries; every field has a default value.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceGraphEntriesResponseModel(
    var size: Int = 0,
    var type: String? = "",
    var data: List<DeviceGraphEntry>? = emptyList()
)
