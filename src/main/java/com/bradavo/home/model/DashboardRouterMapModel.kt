/*
 * Serializable wrapper for a router list; a missing field decodes as an empty list.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

@Serializable
data class DashboardRouterMapModel(
    val routers: List<Router> = emptyList()
)
