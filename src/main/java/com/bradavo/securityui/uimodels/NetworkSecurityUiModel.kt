package com.bradavo.securityui.uimodels

import com.bradavo.security.model.SecuritySummaryModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.security.ThreatData

/**
 * State of the network security screen (written from NetworkSecurityActivity): the summary the
 * server sent, and its threat graph in the form the bar chart draws.
 */
data class NetworkSecurityUiModel(
    val securitySummaryData: SecuritySummaryModel? = null,
) {
    val threatUsage: List<ThreatData>
        get() = securitySummaryData?.threatUsage?.data.orEmpty().map { ThreatData(it.count, it.day) }
}
