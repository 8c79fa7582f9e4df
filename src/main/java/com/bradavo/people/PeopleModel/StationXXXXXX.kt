/*
 * Holds one device's identity, network address and online or blocked status as a serializable
 * record.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a default, so an absent key decodes to its default while an
 * explicit null stays null.
 */
@Serializable
data class StationXXXXXX (
    val blocked: Boolean? = false,
    val deviceId: String? = "",
    val ifType: String? = "",
    val ipAddress: String? = "",
    val isOnline: Boolean? = false,
    val macAddr: String? = "",
    val name: String? = "",
    val subType: Int? =0,
    val type: Int? =0
)
