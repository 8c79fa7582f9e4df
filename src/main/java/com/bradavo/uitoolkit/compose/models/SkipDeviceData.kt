/*
 * Immutable record of a device name, its skipped flag and MAC string.
 */
package com.bradavo.uitoolkit.compose.models

data class SkipDeviceData(
    val deviceName: String,
    val skippedStatus: Boolean,
    val mac: String
)
