/*
 * Holds one device entry's identifiers, addresses, type and block and online flags as a single
 * serializable value.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, decoding still succeeds when input omits a field and fills
 * in that default.
 */
@Serializable
data class PersonAddEntity(
    val deviceId: String ="",
    val name: String = "",
    val type: Int = 0,
    val subType: String = "",
    val isBlocked: Boolean = false,
    val ipAddress: String = "",
    val macAddr: String = "",
    val id: String = "",
    val ifType: String = "",
    val isOnline: Boolean = false

)
