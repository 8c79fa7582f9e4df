/*
 * Immutable, serializable model and vendor pair whose fields default to empty strings.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class Fingerprint(
    val model: String = "",
    val vendor: String = ""
)
