/*
 * Serializable pair of a Long start value and nullable status, both defaulted.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class WpsSummaryModel(
    var started: Long = 0,
    var status: String? = "",
)
