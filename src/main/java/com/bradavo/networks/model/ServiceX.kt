/*
 * Serializable record of three nullable strings; a field absent from input decodes as empty
 * string.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class ServiceX(
    val _id: String? = "",
    val type: String? = "",
    val usoc: String? = ""
)
