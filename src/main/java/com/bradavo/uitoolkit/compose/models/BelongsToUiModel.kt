/*
 * Immutable place name and place count, both strings that default to empty.
 */
package com.bradavo.uitoolkit.compose.models

data class BelongsToUiModel(
    val placeName: String = "",
    val placeCount: String = ""
)
