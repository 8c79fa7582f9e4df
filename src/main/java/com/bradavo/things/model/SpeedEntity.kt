/*
 * Serializable record of download, upload, ping and link figures; any key missing from the input
 * decodes as zero.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class SpeedEntity(
        var download: Double = 0.0,
        var upload: Double = 0.0,
        var ping: Double = 0.0,
        var dateTime: Double = 0.0,
        var phyLinkRate: Int = 0,
        var hitCpuLimit: Int = 0
)
