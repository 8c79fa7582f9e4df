/*
 * Models one router's detail record for kotlinx.serialization, grouping identity, firmware,
 * addressing, LED, speed and backhaul fields in a single immutable data class.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to empty strings, empty
 * lists, false or default nested objects instead of failing.
 */
@Serializable
data class RouterMapDetailResponseModel(
    val belongTo: BelongTo = BelongTo(),
    val fsn: String = "",
    val fwVersion: String = "",
    val `interface`: String = "",
    val isp: String = "",
    val lanIpv4List: List<String> = emptyList(),
    val led: Led = Led(),
    val ledDimming: Boolean = false,
    val macAddr: String = "",
    val modelNumber: String = "",
    val routerId: String = "",
    val routerName: String = "",
    val satPlacementRating: String = "",
    val sn: String = "",
    val speed: Speed = Speed(),
    val status: String = "",
    val type: String = "",
    val wanIpv4List: List<String> = emptyList(),
    val wanIpv6List: List<String> = emptyList(),
    val wifiBackhaulHealth: WifiBackhaulHealth = WifiBackhaulHealth()
)
