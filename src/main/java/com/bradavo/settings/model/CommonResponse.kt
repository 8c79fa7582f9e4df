/*
 * Serializable pair of error type and description; absent fields decode as empty strings.
 */
package com.bradavo.settings.model

import kotlinx.serialization.Serializable

@Serializable
data class CommonResponse(
    var errorType: String = "",
    var errorDesc: String = ""
)
