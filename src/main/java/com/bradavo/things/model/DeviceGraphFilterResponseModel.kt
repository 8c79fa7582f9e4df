/*
 * Serializable wrapper for a nullable list of DeviceGraphFilter entries, empty by default.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceGraphFilterResponseModel(
    var filters: List<DeviceGraphFilter>? = emptyList()
)
