/*
 * Serializable connected-device count, nullable, defaulting to zero when absent.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class LanHostsList(
    val connectedDeviceCount : Int? = 0
)
