/*
 * Immutable pair of strings; both have defaults, so SecurityType() needs no arguments.
 */
package com.bradavo.uitoolkit.compose.models

data class SecurityType(
    val description: String = "",
    val value: String = "0"
)
