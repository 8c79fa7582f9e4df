/*
 * Immutable value for one network: display name, SSID name, online state, numeric type and several
 * tag flags.
 */
package com.bradavo.uitoolkit.compose.models

data class Network (
    val name: String,
    val online: Boolean,
    val isPrimary: Boolean = false,
    val isExpired: Boolean = false,
    val isLater: Boolean = false,
    val showPrimaryTag: Boolean = true,
    val type: Int,
    val ssidName: String,
)
