/*
 * Holds a set of on/off capability flags, one text field and a list of feature names, converted to
 * and from serialized data through kotlinx.serialization. Every property is a mutable var with a
 * default, so an instance can be built empty or decoded from partial input.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Keys absent from the input take their defaults, so a missing flag reads as false. An explicit
 * null decodes to null, so callers must handle null as well as true and false.
 */
@Serializable
data class Availabilitys(
    var securityByPass: Boolean? = false,
    var timeLimit: Boolean? = false,
    var psd: Boolean? = false,
    var safeSearch: Boolean? = false,
    var youtubeRestriction: Boolean? = false,
    var basicPCTimeLimits: Boolean? = false,
    var proofService: Boolean? = false,
    var qosService: Boolean? = false,
    var ledDimming: Boolean? = false,
    var ledOnOff: Boolean? = false,
    var wps: Boolean? = false,
    var satellite: Boolean? = false,
    var passiveVPN: Boolean? = false,
    var splitSsid: Boolean? = false,
    var speedtestByCountry: Boolean? = false,
    var defaultRestriction: Boolean? = false,
    var wifi6: Boolean? = false,
    var bwShapingOn: Boolean? = false,
    var passpoint: Boolean? = false,
    var DoH: Boolean? = false,
    var icloudrelay: Boolean? = false,
    var sfpModule: Boolean? = false,
    var specialCharacterPasswordDisabled: Boolean? = false,
    var speedTestType: String? = "",
    var smbStaffManagement: Boolean? = false,
    var isZyxelDevice: Boolean? = false,
    var smbStaffNetworkSharedMode: Boolean? = false,
    var smb: Boolean? = false,
    var smbWiredPos: Boolean? = false,
    var smbWiredPosSat: Boolean? = false,
    var fdGenricConfig: Boolean? = false ,//FdGenericConfig support
    var smbWiredBackup: Boolean? = false,
    var udpSpeedTestSupportedModel: Boolean? = false,
    var supportedFeatures: ArrayList<String> = arrayListOf(),
)
