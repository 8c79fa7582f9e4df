/*
 * Models one feature entry, keeping configuration as raw JSON elements so values of any shape
 * decode without a fixed schema.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Defaults fill absent keys, and the nullable types also accept explicit nulls.
 */
@Serializable
data class Property(
    val configuration: Map<String, JsonElement> = emptyMap(),
    val dimensions: Int? = 0,
    val featureName: String? = "",
    val fields: List<Field>? = listOf(),
    val resultType: String? = "",
    val supported: Boolean? = false
)
