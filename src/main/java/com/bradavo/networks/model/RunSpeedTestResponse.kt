/*
 * Holds a speed-test result decoded by kotlinx.serialization, pairing ds- and us-prefixed numbers
 * with identifying strings.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the input decodes to 0 or "", while an
 * explicit null stays null.
 */
@Serializable
data class RunSpeedTestResponse(
    val ds: Int? = 0,
    val dsLevel: Int? = 0,
    val dsTier: Int? = 0,
    val dsTierNext: Int? = 0,
    val id: String? = "",
    val orgId: String? = "",
    val serialNumber: String? = "",
    val trigger: String? = "",
    val type: String? = "",
    val us: Int? = 0,
    val usLevel: Int? = 0,
    val usTier: Int? = 0,
    val usTierNext: Int? = 0
)
