/*
 * Wraps one Primary for serialization, and defaults it when the "primary" key is missing.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class RouterSsidPrimaryResponseModel(
    val primary: Primary = Primary()
)
