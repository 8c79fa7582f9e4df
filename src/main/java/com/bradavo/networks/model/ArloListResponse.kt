/*
 * Decodes a devices list, which is empty when the devices key is missing.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class ArloListResponse(
    val devices: List<ArloDevicesEntity> = emptyList()
)
