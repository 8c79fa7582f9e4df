/*
 * Serializable error payload; fields missing from input decode to empty strings.
 */
package com.bradavo.network

import kotlinx.serialization.Serializable

@Serializable
data class BaseError(
    val errorType: String = "",
    val errorDesc: String = "",
)
