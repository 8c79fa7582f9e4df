/*
 * Holds one station's device, network address and type details as a serializable value with
 * nullable, defaulted fields.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

/**
 * When decoding, missing keys take these defaults, while explicit nulls stay null.
 */
@Serializable
data class StationAdded(
    val blocked: Boolean? = false,
    val deviceId: String? = "",
    val ifType: String? = "",
    val ipAddress: String? = "",
    val macAddr: String? = "",
    val name: String? = "",
    val subType: Int? = 0,
    val type: Int? = 0
)
