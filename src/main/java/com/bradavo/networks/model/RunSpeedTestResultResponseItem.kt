/*
 * Holds one decoded record of rates, a timestamp, tier and level codes, and host fields, each
 * nullable with a default so absent keys still decode.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * An absent key takes the default, but an explicit JSON null decodes to null, since every property
 * type is nullable.
 */
@Serializable
data class RunSpeedTestResultResponseItem(
    val aveDownloadRate: Double? = 0.0,
    val aveUploadRate: Double? = 0.0,
    val createTime: Long? = 0,
    val ds: Int? = 0,
    val dsLevel: Int? = 0,
    val dsTier: Int? = 0,
    val hitCpuLimit: Int? = 0,
    val id: String? = "",
    val phyLinkRate: Int? = 0,
    val serverHost: String? = "",
    val trigger: String? = "",
    val type: String? = "",
    val us: Int? = 0,
    val usLevel: Int? = 0,
    val usTier: Int? = 0
)
