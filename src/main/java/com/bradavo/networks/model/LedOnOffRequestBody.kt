/*
 * Serializable body with nullable routerId and isOn; omitted fields default to empty string and
 * false.
 */
package com.bradavo.networks.model

@kotlinx.serialization.Serializable
data class LedOnOffRequestBody(
    val routerId: String? = "",
    val isOn: Boolean? = false
)
