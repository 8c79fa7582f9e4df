/*
 * Serializable grouping of ThreatData entries under a type; size is stored apart from the list.
 */
package com.bradavo.security.model

import kotlinx.serialization.Serializable

@Serializable
data class ThreatUsageModel(

    var size: Int = 0,
    val type: String? = "",

    var data: List<ThreatData>? = emptyList()
)
