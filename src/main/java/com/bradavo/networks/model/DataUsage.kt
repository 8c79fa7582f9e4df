/*
 * Carries download and upload amounts as strings; empty defaults let absent fields decode.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class DataUsage(
    val download: String = "",
    val upload: String = "",
)
