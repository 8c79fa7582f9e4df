/*
 * Decodes router map data: routers is empty when the key is absent and null when sent as null.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkMapModelResponse(
  val routers: List<RouterMap>? = listOf()
)
