/*
 * Serializable pair of an rgRouterId and macAddr; both are nullable and default to empty strings
 * when absent from decoded input.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class RetryEquipmentRequestBody(
    val rgRouterId: String? = "",
    val macAddr: String? = ""
)
