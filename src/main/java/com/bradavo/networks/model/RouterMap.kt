/*
 * Holds one router's map data, with every field nullable but defaulting to an empty string, an
 * empty list or a new ConnectedToRouter.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * When decoding with kotlinx.serialization, fields absent from the input take these defaults,
 * while fields given as explicit nulls stay null.
 */
@Serializable
data class RouterMap(
    val connectedTo: ConnectedToRouter? = ConnectedToRouter(),
    val devices: List<RouterMapDevice>? = listOf(),
    val fsanSerialNumber: String? = "",
    val isp: String? = "",
    val macAddr: String? = "",
    val modelNumber: String? = "",
    val routerId: String? = "",
    val routerName: String? = "",
    val status: String? = "",
    val type: String? = ""
)
