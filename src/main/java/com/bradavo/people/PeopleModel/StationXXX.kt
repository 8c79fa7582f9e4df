/*
 * Serializable holder for one station record, with every field nullable and given a default.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

/**
 * Missing keys take the defaults when decoding, while an explicit JSON null still gives null.
 */
@Serializable
data class StationXXX(
    val deviceId: String? = "",
    val ifType: String? = "",
    val ipAddr: String? = "",
    val isOnline: Boolean? = false,
    val macAddr: String? = "",
    val name: String? = "",
    val type: Int? = 0
)
