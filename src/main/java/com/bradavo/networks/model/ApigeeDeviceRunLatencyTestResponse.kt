/*
 * Holds one device latency-test result decoded from JSON, including packet counts and the server
 * host.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Omitted keys take the defaults below, but an explicit JSON null still yields null.
 */
@Serializable
data class ApigeeDeviceRunLatencyTestResponse(
    val id: String? = "",
    val latency: Int? = 0,
    val orgId: String? = "",
    val packetsReceived: Int? = 0,
    val packetsSent: Int? = 0,
    val serialNumber: String? = "",
    val serverHost: String? = "",
    val trigger: String? = ""
)
