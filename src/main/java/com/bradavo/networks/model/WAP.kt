/*
 * Serializable holder of a nullable writable flag; when the field is absent from the input, it
 * decodes as false.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class WAP(
    val writable: Boolean? = false,
)
