/*
 * Serializable record holding only a nullable deviceId, which takes its default when the key is
 * absent.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class StationAdd(
    val deviceId:String?=""
)
