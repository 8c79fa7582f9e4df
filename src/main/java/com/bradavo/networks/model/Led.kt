/*
 * Serializable LED state: brightness as text and an on flag, defaulting off.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class Led(
    val brigtness : String = "",
    val isOn : Boolean = false
)
