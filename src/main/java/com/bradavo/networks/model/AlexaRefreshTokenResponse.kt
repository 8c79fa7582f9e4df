/*
 * Reads a serialized refresh_token field; when the field is absent, refreshToken defaults to an
 * empty string rather than null.
 */
package com.bradavo.networks.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AlexaRefreshTokenResponse(
    @SerialName("refresh_token")
    val refreshToken: String? = ""
)
