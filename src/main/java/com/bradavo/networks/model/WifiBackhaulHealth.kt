/*
 * Holds one serializable record of Wi-Fi backhaul link statistics keyed by two MAC addresses;
 * every field has a default, so kotlinx.serialization can decode input that omits fields.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class WifiBackhaulHealth(
    var rgMacAddr: String? = "",
    val satMacAddr: String = "",
    val created: Long = 0,
    val channel: Long = 0,
    val associatedTime: Long = 0,
    val rssi: Long = 0,
    val rxBytes: Long = 0,
    val txBytes: Long = 0,
    val rxPackets: Long = 0,
    val txPackets: Long = 0,
    val rxPhyRate: Long = 0,
    val txPhyRate: Long = 0,
    val reTxPackets: Long = 0,
    val txDrops: Long = 0,
    val satPlacementRating: Int = 0
)
