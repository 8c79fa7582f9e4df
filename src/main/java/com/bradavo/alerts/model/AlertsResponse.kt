/*
 * Describes an alerts payload that kotlinx.serialization maps to counters and an alert list.
 */
package com.bradavo.alerts.model

import kotlinx.serialization.Serializable

/**
 * Missing keys take these defaults, but an explicit null still makes datas null.
 */
@Serializable
data class AlertsResponse(
    var total: Int = 0,
    var from: Int = 0,
    var size: Int = 0,
    var unreadCount: Int = 0,
    var datas: List<AlertModel>? = emptyList(),
)
