/*
 * Serializable wrapper around one Place, defaulting to a default-constructed Place when absent.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class BelongTo(
    val place: Place = Place()
)
