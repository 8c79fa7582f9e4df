/*
 * Serializable interface, router ID and router MAC record; any field missing on decode becomes an
 * empty string.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class ConnectedTo(
    val `interface`: String = "",
    val routerId: String = "",
    val routerMac: String = ""
)
