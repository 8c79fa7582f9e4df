/*
 * Serializable user record; when a key is missing from the input, each field takes its default: an
 * empty string, false or an empty list.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class CommandIQ(
    val email: String? = "",
    val fduser: Boolean? = false,
    val onboarded: Boolean? = false,
    val referrer: String? = "",
    val secondaryUsers: List<String> = emptyList(),
    val userId: String? = ""
)
