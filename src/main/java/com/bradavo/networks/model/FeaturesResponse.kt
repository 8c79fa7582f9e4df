/*
 * Holds on/off capability flags and one speed-test type string, decoded by kotlinx.serialization.
 * Every property has a default, so an input without a key yields false or an empty string instead
 * of a decoding error, and being vars lets callers change flags after decoding.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * No SerialName is given, so the generated serializer uses each property name verbatim as its key,
 * including the capitalized DoH.
 */
@Serializable
data class FeaturesResponse(
    var securityByPass: Boolean = false,
    var timeLimit: Boolean = false,
    var psd: Boolean = false,
    var safeSearch: Boolean = false,
    var youtubeRestriction: Boolean = false,
    var basicPCTimeLimits: Boolean = false,
    var proofService:Boolean = false,
    var qosService: Boolean = false,
    var ledDimming :Boolean = false,
    var ledOnOff :Boolean = false,
    var wps: Boolean = false,
    var satellite :Boolean = false,
    var passiveVPN: Boolean = false,
    var splitSsid: Boolean = false,
    var speedtestByCountry: Boolean = false,
    var defaultRestriction: Boolean = false,
    var wifi6: Boolean = false,
    var bwShapingOn: Boolean = false,
    var DoH: Boolean = false,
    var icloudrelay: Boolean = false,
    var specialCharacterPasswordDisabled : Boolean = false,
    var isZyxelDevice : Boolean = false,
    var speedTestType : String = "",
    var reboot : Boolean = false,
)
