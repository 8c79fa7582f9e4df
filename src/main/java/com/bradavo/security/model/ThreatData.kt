/*
 * Serializable pair of a mutable count and nullable day; absent fields decode as zero and empty.
 */
package com.bradavo.security.model

import kotlinx.serialization.Serializable

@Serializable
data class ThreatData(
    var count: Int = 0,
    val day: String? = ""
)
