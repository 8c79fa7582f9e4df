/*
 * Holds one device's state as a mutable serializable record; every property has a default, so an
 * instance can be built empty and filled in field by field, with nested objects starting as fresh
 * instances rather than null.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

/**
 * Because each property has a default, input that lacks a key decodes to that default instead of
 * failing, and every nested type must itself be serializable.
 */
@Serializable
class DeviceEntity (
    var deviceId: String? = null,
    var name: String?= null,
    var router: RouterEntity? = RouterEntity(),
    var signalStrength: String? = null,
    var networkUsage: SpeedEntity? = SpeedEntity(),
    var fingerprint: FingerPrintEntity? = FingerPrintEntity(),
    var dataUsage: DataUsage? = DataUsage(),
    var type: Int = 0,
    var id: Int = 0,
    var subType: Int = 0,
    var connected2network: Boolean = false,
    var ipAddress: String? = "",
    var macAddr: String? = "",
    var band: String? = "",
    var channel: String? = "",
    var connectionStatus: String? = "",
    var status: String? = "",
    var ifType: String? = "",
    var location: String? = "",
    var isMissingPerfData: Boolean = false,
    var isBlockable: Boolean = false,
    var online: Boolean = false,
    var wifiMode: String? = "",
    var mode: String? = "",
    var networkPriority: String = "",
    var profileBelongsTo: String = "",
    var placeBelongsTo: String = "",
    var effScore: Double = 0.0,


    var profile: ProfileEntity = ProfileEntity(),
    var place: PlaceEntity = PlaceEntity()
)
