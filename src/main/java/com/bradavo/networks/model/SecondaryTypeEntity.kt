/*
 * Serializable secondary type pairing a description with an integer value, defaulting to empty
 * text and zero.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class SecondaryTypeEntity(
    var description: String = "",
    var value: Int = 0
)
