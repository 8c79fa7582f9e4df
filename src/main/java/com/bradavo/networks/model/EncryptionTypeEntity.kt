/*
 * Serializable pairing of an optional description with an Int value, defaulting to 0.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class EncryptionTypeEntity(
    var description: String? = null,
    var value: Int = 0
)
