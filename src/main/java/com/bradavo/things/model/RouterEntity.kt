/*
 * Holds a router's id, name and type as a kotlinx-serializable record.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

/**
 * Fields may be null, and omitted ones decode as empty strings.
 */
@Serializable
data class RouterEntity(
    var id: String? = "",
    var name: String? = "",
    var type: String? = ""
)
