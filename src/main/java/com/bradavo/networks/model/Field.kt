/*
 * Serializable description of a field's name, note, type and unit; valueList holds raw JSON of any
 * shape, left undecoded.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class Field(
    val name: String? = "",
    val note: String? = "",
    val type: String? = "",
    val unit: String? = "",
    val valueList: JsonElement? = null
)
