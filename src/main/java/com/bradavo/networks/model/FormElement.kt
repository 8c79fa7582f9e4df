package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Data class to represent form elements
 */
@Serializable
data class FormElement(
    val auth: String? = "",
    val nonce: String? = "",
    val username: String? = ""
)
