/*
 * Immutable router record with four required strings; the other fields default to null, except
 * devices, which defaults to an empty list.
 */
package com.bradavo.uitoolkit.compose.models

data class RouterMap(
    val routerName: String,
    val status: String,
    val type: String,
    val routerId: String,
    val fsanSerialNumber: String? = null,
    val isp: String? = null,
    val macAddr: String? = null,
    val modelNumber: String? = null,
    val connectedTo: ConnectedToRouter? = null,
    val devices: List<RouterMapDevice>? = listOf()
)
