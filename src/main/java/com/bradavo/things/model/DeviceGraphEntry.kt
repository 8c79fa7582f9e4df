/*
 * Serializable download and upload values at one time; each field defaults to zero.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceGraphEntry(
    var download: Double? = 0.0,
    var upload: Double? = 0.0,
    var time: Long? = 0
)
