/*
 * Holds a serializable security summary: counters for analyzed packets, viruses, intrusions, web
 * threats, trusted list and skipped devices, the activeSince and lastUpdated strings, and a nested
 * ThreatUsageModel.
 */
package com.bradavo.security.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when a key is absent; threatUsage has no
 * SerialName, so its JSON key is the property name.
 */
@Serializable
data class SecuritySummaryModel(
    @SerialName("active_since")
    var activeSince: String? = null,
    @SerialName("last_updated")
    val lastUpdated: String = "",
    @SerialName("packet_analyzed_today")
    val packetAnalyzedToday: Int = 0,
    @SerialName("virus_detected")
    val virusDetected: Int = 0,
    @SerialName("intrusions")
    val intrusions: Int = 0,
    @SerialName("web_based_threats")
    val webBasedThreats: Int = 0,
    @SerialName("trusted_list")
    val trustedList: Int = 0,
    @SerialName("skipped_devices")
    val skippedDevices: Int = 0,
    val threatUsage: ThreatUsageModel = ThreatUsageModel(),
)
