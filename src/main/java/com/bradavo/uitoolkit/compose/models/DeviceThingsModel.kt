/*
 * Device record where every field has a default, so a no-argument instance exists, and only
 * isChecked can change.
 */
package com.bradavo.uitoolkit.compose.models

data class DeviceThingsModel(
    val deviceId: String = "",
    val ifType: String = "",
    val macAddr: String = "",
    val name: String = "",
    val status: String = "",
    val subType: Int = 0,
    val type: Int = 0,
    var isChecked: Boolean = false
)
