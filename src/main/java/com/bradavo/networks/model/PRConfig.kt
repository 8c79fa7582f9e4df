/*
 * Holds one set of wireless network settings as nullable strings, each defaulting to an empty
 * string.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to the empty-string defaults, while an explicit null decodes as null.
 */
@Serializable
data class PRConfig(
    val BeaconType: String?   = "",
    val Enable:     String?   = "",
    val KeyPassphrase: String? = "",
    val SSID: String?         = "",
    val SSIDAdvertisementEnabled: String?     = "",
    val X_BRADAVO_KeyPassphrase:    String?   = "",
    val X_BRADAVO_SXACC_KeyPassphrase: String?     = "",
    val prid: String?                    = "")
