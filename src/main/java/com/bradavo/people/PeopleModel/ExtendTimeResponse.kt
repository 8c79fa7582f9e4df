/*
 * Carries a profileId string and an integer extendMinute as a value that kotlinx.serialization can
 * encode and decode.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class ExtendTimeResponse(
    val profileId: String,
    val extendMinute: Int
)
