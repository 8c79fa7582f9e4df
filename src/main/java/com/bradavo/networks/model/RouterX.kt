/*
 * Models one router record, with its identifiers, provider, status and connected devices, as an
 * immutable serializable value.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any key, and a no-argument
 * instance can be built.
 */
@Serializable
data class RouterX(
    val connectedTo: ConnectedTo = ConnectedTo(),
    val devices: List<Device> = listOf(),
    val fsanSerialNumber: String = "",
    val isp: String = "",
    val macAddr: String = "",
    val modelNumber: String = "",
    val routerId: String = "",
    val routerName: String = "",
    val status: String = "",
    val type: String = ""
)
