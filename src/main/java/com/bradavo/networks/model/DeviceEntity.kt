/*
 * Holds one network device's details as a serializable data record: identity, addresses, radio
 * link, connection state and nested router, speed, usage and fingerprint records. Every property
 * has a default, so an instance can be built from only the fields a source supplies.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer needs the nested record types to be serializable too. Their no-argument
 * defaults mean a missing nested object still yields a non-null record.
 */
@Serializable
data class DeviceEntity(
    val deviceId: String? = null,
    val name: String? = null,
    val router: RouterEntity = RouterEntity(),
    val signalStrength : String? = null,
    val speed: SpeedEntity = SpeedEntity(),
    val networkUsage: SpeedEntity = SpeedEntity(),
    val fingerprint : FingerPrintEntity = FingerPrintEntity(),
    val dataUsage: DataUsage = DataUsage(),
    val type : Int = 0,
    val id : Int = 0,
    val subType : Int = 0,
    val connected2network : Boolean = false,
    val ipAddress : String? = null,
    val macAddr : String? = null,
    val band : String? = null,
    val channel : Int = 0,
    val connectionStatus : String? = null,
    val status : String? = null,
    val ifType : String? = null,
    val location : String? = null,
    val missingPerfData : Boolean = false,
    val isBlockable : Boolean = false,
    val online : Boolean = false,
    val wifiMode : String? = null,
    val mode : String? = null,
    val networkPriority : String = "",
    val profileBelongsTo : String = "",
    val placeBelongsTo : String = "",
    val effScore : Double = 0.0
)
