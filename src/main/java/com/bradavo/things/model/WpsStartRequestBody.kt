/*
 * Serializable request body with a nullable routerId; an omitted key keeps its default, not null.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class WpsStartRequestBody(
        var routerId: String? = ""
)
