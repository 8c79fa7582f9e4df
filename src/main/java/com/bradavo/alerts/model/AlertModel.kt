/*
 * Holds one alert record for kotlinx.serialization; every field has a default, so absent keys
 * still decode.
 */
package com.bradavo.alerts.model

import kotlinx.serialization.Serializable

/**
 * Only notifId is a var, so it alone can be reassigned after decoding.
 */
@Serializable
data class AlertModel(
    var notifId: String? = "",
    val type: String? = "",
    val text: String? = "",
    val isRead: Boolean = false,
    val created: Long = 0,
    val timestamp: Long = 0,
    val imageUrl: String? = "",
    val targetUrl: String? = "",
    val securityAlarm: SecurityAlarm? = SecurityAlarm(),
    val parentalAlarm: ParentalAlarm? = ParentalAlarm()
)
