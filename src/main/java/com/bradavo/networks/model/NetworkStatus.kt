/*
 * Serializable snapshot of one network's state, grouped into nested model objects.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from input decode to those defaults; an explicit
 * null still decodes as null for the nullable list and ssid.
 */
@Serializable
data class NetworkStatus(
    val app: AppX = AppX(),
    val appCount: AppCount = AppCount(),
    val lanHostsList: LanHostsList = LanHostsList(),
    val lastSpeedTestResult: List<String>? = listOf(),
    val ssid: String? = ""
)
