/*
 * Serializable request body with one locale field, which may be missing when decoded.
 */
package com.bradavo.auth.model

import kotlinx.serialization.Serializable

@Serializable
data class LocaleRequestModel(
    var locale: String = "",
)
