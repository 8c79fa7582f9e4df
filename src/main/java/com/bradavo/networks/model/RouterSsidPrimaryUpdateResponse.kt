/*
 * Serializable update result whose four fields all have defaults, so decoding still succeeds when
 * any key is absent.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class RouterSsidPrimaryUpdateResponse(
    val encryptionType: Int = 0,
    val password: String = "",
    val routerId: String = "",
    val ssid: String = ""
)
