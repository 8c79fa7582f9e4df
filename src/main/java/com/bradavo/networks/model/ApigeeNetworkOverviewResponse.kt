/*
 * Serializable network overview holding issue strings and a status, each defaulting when absent.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class ApigeeNetworkOverviewResponse(
    val allIssues: List<String>? = emptyList(),
    val networkStatus: NetworkStatus = NetworkStatus()
)
