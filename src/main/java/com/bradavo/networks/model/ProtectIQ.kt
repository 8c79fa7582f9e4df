/*
 * Two optional flags that default to false when their keys are missing during decoding.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class ProtectIQ(
    val install: Boolean? = false,
    val subscribed: Boolean? = false
)
