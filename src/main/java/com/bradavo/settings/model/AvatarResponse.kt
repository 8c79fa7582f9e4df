/*
 * Serializable model carrying one file path; a missing field decodes as an empty string.
 */
package com.bradavo.settings.model

import kotlinx.serialization.Serializable

@Serializable
data class AvatarResponse(
    var filePath: String = ""
)
