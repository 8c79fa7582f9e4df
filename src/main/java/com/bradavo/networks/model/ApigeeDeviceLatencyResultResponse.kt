/*
 * Holds one latency test result (packets sent and received, server host, trigger) as a
 * kotlinx.serialization model.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * A missing key takes its default of 0 or an empty string, while an explicit null stays null.
 */
@Serializable
data class ApigeeDeviceLatencyResultResponse(
    val createTime: Long? = 0,
    val id: String? = "",
    val latency: Int? = 0,
    val packetsReceived: Int? = 0,
    val packetsSent: Int? = 0,
    val serverHost: String? = "",
    val trigger: String? = ""
)
