/*
 * Serializable wrapper for app agents; apps defaults to empty but accepts null.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class RouterAgentListResponse(
    val apps: List<AppAgentEntity>? = emptyList()
)
