/*
 * Holds one virus family name and its description, both nullable and empty when absent from
 * serialized input.
 */
package com.bradavo.alerts.model

import kotlinx.serialization.Serializable

@Serializable
data class VirusInfo(
    var virusFamilyName: String? = "",
    var description: String? = ""
)
