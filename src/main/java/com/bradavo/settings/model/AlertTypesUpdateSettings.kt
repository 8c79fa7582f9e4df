/*
 * Serializable record pairing an alert type's category and operation with its enabled flag.
 */
package com.bradavo.settings.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Here isEnabled is a String defaulting to empty, not a Boolean.
 */
@Serializable
data class AlertTypesUpdateSettings(
    @SerialName("category")
    var category: String? = "",
    @SerialName("operation")
    val operation: String = "",
    @SerialName("isEnabled")
    val isEnabled: String = ""

)
