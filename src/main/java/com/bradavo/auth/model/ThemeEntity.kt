/*
 * Serializable holder of primary color, secondary color and logo strings, each defaulting empty.
 */
package com.bradavo.auth.model

import kotlinx.serialization.Serializable

@Serializable
data class ThemeEntity(
    var primaryColor: String? = "",
    var secondaryColor: String? = "",
    var logo: String? = ""
)
