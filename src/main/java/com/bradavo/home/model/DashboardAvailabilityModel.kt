/*
 * Holds a serializable snapshot of on/off feature flags, plus a speed test type string and a list
 * of supported feature names. Every property has a default (false, an empty string or an empty
 * list), so an instance can be built with no arguments.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization treats each one as optional: input
 * that lacks a key decodes to the default instead of failing. With no SerialName annotations, keys
 * match the property names exactly, so "DoH" keeps its capitals.
 */
@Serializable
data class DashboardAvailabilityModel(
    val DoH: Boolean = false,
    val antiSpamConsent: Boolean = false,
    val basicPCTimeLimits: Boolean = false,
    val bwShapingOn: Boolean = false,
    val defaultRestriction: Boolean = false,
    val fdGenricConfig: Boolean = false,
    val icloudrelay: Boolean = false,
    val isPublicOoklaCountrySupported: Boolean = false,
    val isZyxelDevice: Boolean = false,
    val ledDimming: Boolean = false,
    val ledOnOff: Boolean = false,
    val mdu: Boolean = false,
    val passiveVPN: Boolean = false,
    val passpoint: Boolean = false,
    val proofService: Boolean = false,
    val psd: Boolean = false,
    val qosService: Boolean = false,
    val safeSearch: Boolean = false,
    val satellite: Boolean = false,
    val securityByPass: Boolean = false,
    val sfpModule: Boolean = false,
    val smb: Boolean = false,
    val smbShareDevice: Boolean = false,
    val smbStaffManagement: Boolean = false,
    val smbStaffNetworkSharedMode: Boolean = false,
    val smbWiredBackup: Boolean = false,
    val smbWiredPos: Boolean = false,
    val smbWiredPosSat: Boolean = false,
    val specialCharacterPasswordDisabled: Boolean = false,
    val speedTestType: String = "",
    val speedtestByCountry: Boolean = false,
    val splitSsid: Boolean = false,
    val supportedFeatures: List<String> = listOf(),
    val timeLimit: Boolean = false,
    val udpSpeedTestSupportedModel: Boolean = false,
    val wifi6: Boolean = false,
    val wps: Boolean = false,
    val youtubeRestriction: Boolean = false,
    val reboot: Boolean = false
)
