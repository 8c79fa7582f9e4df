/*
 * Serializable wrapper for a nullable list of alerts; a missing whitelist key decodes as empty.
 */
package com.bradavo.security.model

import kotlinx.serialization.Serializable

@Serializable
data class TrustedListModel(
    var whitelist: List<TrustedAlert>? = emptyList()
)
