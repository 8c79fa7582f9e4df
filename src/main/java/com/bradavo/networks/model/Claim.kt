/*
 * Holds one claim record for kotlinx.serialization; every field is nullable and defaults to an
 * empty string or zero.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Keys missing from decoded input take these defaults, but an explicit null stays null.
 */
@Serializable
data class Claim(
    val soldPlanCode: String? = "",
    val claimId: String? = "",
    val claimStatus: String? = "",
    val claimStatusDetail: String? = "",
    val damageId: String? = "",
    val damageDesc: String? = "",
    val lossDateTime: String? = "",
    val lossDesc: String? = "",
    val deviceName: String? = "",
    val serialNumber: String? = "",
    val created: Long? = 0L
)
