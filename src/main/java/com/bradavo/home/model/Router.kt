/*
 * Holds one router's identifying details, connection and device list as an immutable serializable
 * value.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each as optional and fills in any
 * missing key when decoding.
 */
@Serializable
data class Router(
    val connectedTo: ConnectedTo = ConnectedTo(),
    val devices: List<Device> = listOf(),
    val fsanSerialNumber: String = "",
    val isp: String = "",
    val macAddr: String = "",
    val modelNumber: String = "",
    val routerId: String = "",
    val routerName: String = "",
    val status: String = "",
    val type: String = "",
)
