/*
 * Wraps a nullable list of AdminAddResponse users for serialization.
 */
package com.bradavo.settings.model

import kotlinx.serialization.Serializable

/**
 * A missing users key decodes to an empty list, but an explicit null stays null.
 */
@Serializable
data class AdminGetResponse (
    var users: List<AdminAddResponse>? = emptyList()
)
