/*
 * Serializable device record; fields missing from input decode to empty, false or zero, while
 * explicit nulls are still accepted.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class StationXXXXX (
    val deviceId: String? = "",
    val ifType: String? = "",
    val ipAddr: String? = "",
    val isOnline: Boolean? = false,
    val name: String? = "",
    val type: Int? = 0,
)
