/*
 * Serializable wrapper for a nullable totalHits count, which defaults to 0 when absent from input.
 */
package com.bradavo.networks.model

@kotlinx.serialization.Serializable
data class Metadata(
    val totalHits: Int? = 0
)
