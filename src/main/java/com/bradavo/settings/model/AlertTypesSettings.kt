/*
 * Holds one alert type's settings as a kotlinx-serializable record keyed by same-named JSON
 * fields.
 */
package com.bradavo.settings.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode to empty strings or false.
 */
@Serializable
data class AlertTypesSettings(
    @SerialName("category")
    var category: String? = "",
    @SerialName("operation")
    val operation: String = "",
    @SerialName("pllGrouping")
    val pllGrouping: String = "",
    @SerialName("displayName")
    val displayName: String = "",
    @SerialName("isEnabled")
    val isEnabled: Boolean = false



)
