/*
 * Serializable holder for upload and download URLs, with the upload size stored as a nullable
 * string.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class Tr143Servers(
    var uploadUrl: String? = "",
    var uploadSize: String? = "",
    var downloadUrl: String? = "",
)
