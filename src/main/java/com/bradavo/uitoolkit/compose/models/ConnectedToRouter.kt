/*
 * Immutable record of three strings, all required because none has a default.
 */
package com.bradavo.uitoolkit.compose.models

data class ConnectedToRouter(
    val `interface`: String,
    val routerId: String,
    val routerMac: String
)
