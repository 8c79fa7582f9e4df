/*
 * Serializable request body holding one nullable router ID string, which has a default value when
 * omitted.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class RebootEquipmentRequestBody(
    val routerId: String? = ""
)
