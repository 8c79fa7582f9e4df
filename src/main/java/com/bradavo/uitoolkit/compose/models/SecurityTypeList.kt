/*
 * Immutable data class pairing a description string with an Int value.
 */
package com.bradavo.uitoolkit.compose.models

data class SecurityTypeList(
    val description: String,
    val value: Int
)
