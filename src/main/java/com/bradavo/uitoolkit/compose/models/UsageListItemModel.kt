package com.bradavo.uitoolkit.compose.models

/**
 * One device row of the network usage list: download and upload in bytes, with each one's share
 * of the network total in percent.
 */
data class UsageListItemModel(
    val deviceId: String? = null,
    val name: String = "",
    val routerName: String = "",
    val type: Int = 0,
    val isOnline: Boolean = false,
    val isPaused: Boolean = false,
    val download: Double = 0.0,
    val upload: Double = 0.0,
    val downloadPercentage: Int = 0,
    val uploadPercentage: Int = 0,
)
