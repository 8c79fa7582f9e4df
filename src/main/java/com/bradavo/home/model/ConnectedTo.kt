/*
 * Holds interface, router ID and router MAC; empty-string defaults let decoding succeed when keys
 * are absent.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

@Serializable
data class ConnectedTo (
    val `interface`: String = "",
    val routerId: String = "",
    val routerMac: String = "",
)
