package com.bradavo.priorities.model

import kotlinx.serialization.Serializable

/**
 * One scheduled priority profile as read back from qos/profile: its name, days, times and the
 * ordered categories.
 */
@Serializable
data class TrafficPriorityModel(
    var id: String? = "",
    var name: String? = "",
    var day: String? = "",
    var startTime: String? = "",
    var endTime: String? = "",
    var profiles: List<PriorityItemModel>? = emptyList()
)
