/*
 * Wraps one skip flag, serialized as the key "skip".
 */
package com.bradavo.security.model

import kotlinx.serialization.Serializable

@Serializable
data class SkipAllRequestBody(
    var skip: Boolean
)
