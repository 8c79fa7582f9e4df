/*
 * Holds two App lists and a count for serialization; missing fields decode as empty or zero.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

@Serializable
data class DashboardApplicationResponse(
    val apps: List<App> = emptyList(),
    val spidEntitlements: List<App> = emptyList(),
    val total: Int = 0
)
