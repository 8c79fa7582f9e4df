/*
 * A serializable record of one network device, with its identifiers, addresses, interface, online
 * flag and numeric type.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization accepts input that omits any of these
 * fields.
 */
@Serializable
data class StationX(
    val deviceId: String? = "",
    val ifType: String? = "",
    val ipAddr: String? = "",
    val isOnline: Boolean? = false,
    val macAddr: String? = "",
    val name: String? = "",
    val type: Int? = 0
)
