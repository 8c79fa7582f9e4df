/*
 * Holds a subscriber summary decoded with kotlinx.serialization; because every property has a
 * default, absent JSON keys fall back to empty strings, false, zero, empty lists or default nested
 * objects.
 */
package com.bradavo.networks.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The hyphenated JSON key service-detail is mapped onto service_detail by its SerialName
 * annotation.
 */
@Serializable
data class ApigeeSubscriberSummaryResponse(
    val _id: String? = "",
    val account: String? = "",
    val churnRisk: String? = "",
    val commandIQ: CommandIQ = CommandIQ(),
    val devices: List<DeviceX> = emptyList(),
    val email: String? = "",
    val insights: String? = "",
    val ipAddress: String? = "",
    val ipV6SitePrefix: String? = "",
    val isSmbOnboarded: Boolean? = false,
    val mduMode: Boolean? = false,
    val name: String? = "",
    val pastMonthCall: Int? = 0,
    val service: Service = Service(),
    @SerialName("service-detail")
    val service_detail: List<String>? = emptyList(),
    val serviceAddress: String? = "",
    val subscriberLocationId: String? = ""
)
