/*
 * Holds a place's decoded details with its nested devices and routers as kotlinx.serialization
 * models; every field has a default, so absent keys decode to empty or false values.
 */
package com.bradavo.places.model

import kotlinx.serialization.Serializable

@Serializable
data class PlaceDetailResponseModel(
    var avatarUrl: String = "",
    var devices: List<Device> = listOf(),
    var name: String = "",
    var placeId: String = "",
    var routers: List<Router> = listOf()
) {
    /**
     * Device type is numeric, while the Router type is text.
     */
    @Serializable
    data class Device(
        var deviceId: String = "",
        var ifType: String = "",
        var isBlockable: Boolean = false,
        var isOnline: Boolean = false,
        var blocked: Boolean = false,
        var macAddr: String = "",
        var name: String = "",
        var ipAddress: String = "",
        var type: Int = 0,
    )

    /**
     * Router status is kept as raw text.
     */
    @Serializable
    data class Router(
        var name: String = "",
        var routerId: String = "",
        var routerMac: String = "",
        var status: String = "",
        var ifType: String = "",
        var type: String = "",
    )
}
