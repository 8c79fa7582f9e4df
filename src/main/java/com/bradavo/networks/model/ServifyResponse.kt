/*
 * Serializable record of a user's plan purchase, coverage and address details, with every field
 * nullable and given a default.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Defaults apply when a key is absent: text fields become empty strings, and created and updated
 * become 0.
 */
@Serializable
data class ServifyResponse(
    val userId: String? = "",
    val email: String? = "",
    val orgId: String? = "",
    val invoiceNo: String? = "",
    val soldPlanCode: String? = "",
    val planCode: String? = "",
    val planDesc: String? = "",
    val planPurchaseDate: String? = "",
    val planCoverageEndDate: String? = "",
    val address: String? = "",
    val city: String? = "",
    val state: String? = "",
    val postal: String? = "",
    val created: Long? = 0,
    val updated: Long? = 0,
)
