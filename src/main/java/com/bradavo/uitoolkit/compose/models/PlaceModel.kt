/*
 * Holds one place in mutable fields with defaults, plus an isChecked flag that starts false.
 */
package com.bradavo.uitoolkit.compose.models

import androidx.annotation.Keep

@Keep
data class PlaceModel(
    var name: String = "",
    var placeId: String = "",
    var avatarUrl: String = "",
    var status: String = "",
    var isChecked: Boolean = false
)
