/*
 * Serializable pairing of a description with an integer value, defaulting to an empty string and
 * zero.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class Type(
    val description: String = "",
    val value: Int = 0
)
