/*
 * Holds one router's fields, all nullable strings that default to empty.
 */
package com.bradavo.uitoolkit.compose.models

import androidx.annotation.Keep

@Keep
data class PlacesRouter(
    var routerId: String? = "",
    var name: String? = "",
    var routerMac: String? = "",
    var status: String? = ""
)
