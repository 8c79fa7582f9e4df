/*
 * Immutable pair of non-null strings, title and subtitle, with no defaults.
 */
package com.bradavo.uitoolkit.compose.models

data class RouterInfo(
    val title: String,
    val subtitle: String
)
