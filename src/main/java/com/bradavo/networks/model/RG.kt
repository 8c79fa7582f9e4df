/*
 * Serializable model holding one nullable writable flag, which defaults to false when the input
 * omits it.
 */
package com.bradavo.networks.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RG(
    @SerialName("writable")
    val writable: Boolean? = false
)
