/*
 * A serializable report of security activity counts and timestamps, with snake_case JSON keys
 * mapped through SerialName.
 */
package com.bradavo.security.model

import kotlinx.serialization.SerialName

/**
 * Every property has a default, so JSON lacking any key still decodes; lastUpdated also accepts an
 * explicit null.
 */
@kotlinx.serialization.Serializable
data class SecurityProofOfOperation(
    @SerialName("virus_detected")
    var virusDetected: Int = 0,
    var intrusions: Int = 0,
    @SerialName("web_based_threats")
    var webBasedThreats: Int = 0,
    @SerialName("active_since")
    var activeSince: Long = 0L,
    @SerialName("packet_analyzed_today")
    var packetAnalyzedToday: Int = 0,
    @SerialName("last_updated")
    var lastUpdated: String? = "",
)
