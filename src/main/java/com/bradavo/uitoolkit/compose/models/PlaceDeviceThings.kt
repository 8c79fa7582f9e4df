/*
 * Holds one device's state in mutable fields, each with a default, so an instance can be built
 * with no arguments.
 */
package com.bradavo.uitoolkit.compose.models

import androidx.annotation.Keep

@Keep
data class PlaceDeviceThings(
    var deviceId: String = "",
    var ifType: String = "",
    var isBlockable: Boolean = false,
    var isOnline: Boolean = false,
    var blocked: Boolean = false,
    var macAddr: String = "",
    var name: String = "",
    var ipAddress: String = "",
    var type: Int = 0,
    var isChecked: Boolean = false
)
