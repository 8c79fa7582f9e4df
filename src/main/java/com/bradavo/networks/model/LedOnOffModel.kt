/*
 * Serializable pair of a nullable routerId and isOn flag; absent fields decode as "" and false.
 */
package com.bradavo.networks.model

@kotlinx.serialization.Serializable
data class LedOnOffModel(
    val routerId: String? = "",
    val isOn: Boolean? = false
)
