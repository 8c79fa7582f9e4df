/*
 * Two nullable strings that default to empty rather than null.
 */
package com.bradavo.uitoolkit.compose.models

data class FingerprintMap(
    val model: String? = "",
    val vendor: String? = ""
)
