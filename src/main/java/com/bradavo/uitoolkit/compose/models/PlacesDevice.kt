/*
 * Holds one device whose text fields are nullable, though each defaults to an empty string rather
 * than null.
 */
package com.bradavo.uitoolkit.compose.models

import androidx.annotation.Keep

@Keep
data class PlacesDevice(
    var deviceId: String? = "",
    var ifType: String? = "",
    var isBlockable: Boolean = false,
    var isOnline: Boolean = false,
    var macAddr: String? = "",
    var name: String? = "",
    var type: Int = 0
)
