/*
 * Immutable station record compared by all seven fields; isBlocked defaults to false.
 */
package com.bradavo.uitoolkit.compose.models

data class Stations(
    val deviceId: String,
    val stationName: String,
    val stationType: Int,
    val isOnline: Boolean,
    val connected2network: Boolean,
    val isBlocked: Boolean = false,
    val ipAddr: String
)
