/*
 * Serializable body carrying one nullable device ID that defaults to an empty string.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class RemoveDeviceId(
    val deviceId:String?=""
)
