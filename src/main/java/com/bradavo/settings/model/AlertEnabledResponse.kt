/*
 * Wraps a nullable list of AlertTypesSettings for serialization.
 */
package com.bradavo.settings.model

import kotlinx.serialization.Serializable

/**
 * An absent response key decodes to the empty-list default.
 */
@Serializable
data class AlertEnabledResponse (
    var response: List<AlertTypesSettings>? = emptyList()
)
