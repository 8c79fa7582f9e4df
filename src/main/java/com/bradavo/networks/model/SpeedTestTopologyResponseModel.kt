/*
 * Holds a decoded list of routers, which is empty when the input omits the field.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class SpeedTestTopologyResponseModel(
    val routers : List<RouterXX> = emptyList()
)
