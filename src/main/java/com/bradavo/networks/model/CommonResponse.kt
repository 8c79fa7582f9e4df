/*
 * Serializable error payload with mutable fields; a missing key decodes as an empty string.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class CommonResponse(
    var errorType: String = "",
    var errorDesc: String = ""

)
