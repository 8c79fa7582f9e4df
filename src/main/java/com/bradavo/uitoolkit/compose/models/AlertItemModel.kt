/*
 * Mutable data for one alert list entry.
 */
package com.bradavo.uitoolkit.compose.models

/**
 * The delete control is hidden unless deleteVisible is set to true.
 */
data class AlertItemModel(
    var notificationId: String,
    var message: String,
    var isRead: Boolean,
    var timestamp: String,
    var deleteVisible: Boolean = false
)
