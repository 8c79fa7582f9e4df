/*
 * Holds one speed measurement, with each property mapped to its same-named key by
 * kotlinx.serialization.
 */
package com.bradavo.networks.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the input decodes as zero instead of
 * failing.
 */
@Serializable
data class Speed(
    @SerialName("download")
    val download: Double = 0.0,
    @SerialName("hitCpuLimit")
    val hitCpuLimit: Int = 0,
    @SerialName("phyLinkRate")
    val phyLinkRate: Int = 0,
    @SerialName("ping")
    val ping: Double = 0.0,
    @SerialName("upload")
    val upload: Double = 0.0,
    @SerialName("timestamp")
    val timestamp: Double = 0.0
)
