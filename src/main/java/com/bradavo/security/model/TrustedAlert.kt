/*
 * Serializable alert record whose fields all have defaults, so decoding tolerates missing keys.
 */
package com.bradavo.security.model

import kotlinx.serialization.Serializable

@Serializable
data class TrustedAlert(
    var signatureId: String? = "",
    val msg: String? = "",
    val type: String? = "",
    val created: Long = 0,
    val action: String? = ""
)
