/*
 * Serializable model holding a QoS flag, schedule priorities and a device priority summary.
 */
package com.bradavo.priorities.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding skip absent fields; the list and device still accept explicit null.
 */
@Serializable
data class PrioritiesSummaryModel(
    var isQoSOn: Boolean = false,
    var scheduleProfile: List<SchedulePriorityModel>? = emptyList(),
    var device: DevicePrioritySummaryModel? = DevicePrioritySummaryModel()
)
