/*
 * Wraps the router list of a serialized equipment response.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * A missing routers key decodes as an empty list.
 */
@Serializable
data class RouterEquipmentResponseModel(
    val routers: List<Router> = emptyList()
)
