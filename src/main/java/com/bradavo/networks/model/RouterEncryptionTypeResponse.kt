/*
 * Serializable wrapper for a list of Type values, empty when absent.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class RouterEncryptionTypeResponse(
    val types: List<Type> = emptyList()
)
