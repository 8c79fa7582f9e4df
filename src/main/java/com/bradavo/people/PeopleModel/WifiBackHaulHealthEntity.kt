/*
 * Holds one serializable record of link counters and signal readings for the pair rgMacAddr and
 * satMacAddr, with every field defaulting to an empty string or zero.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization treats each one as optional, so
 * decoding input that leaves a field out fills in that default.
 */
@Serializable
data class WifiBackHaulHealthEntity(
    var rgMacAddr: String = "",
    var satMacAddr: String = "",
    var created: Long = 0L,
    var channel: Long = 0L,
    var associatedTime: Long = 0L,
    var rssi: Long = 0L,
    var rxBytes: Long = 0L,
    var txBytes: Long = 0L,
    var rxPackets: Long = 0L,
    var txPackets: Long = 0L,
    var rxPhyRate: Long = 0L,
    var txPhyRate: Long = 0L,
    var reTxPackets: Long = 0L,
    var txDrops: Long = 0L,
    var satPlacementRating: Int = 0
)
