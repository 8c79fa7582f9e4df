/*
 * Serializable response pairing a profile id with its web address entries, both empty by default.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class WebListResponse(
    val profileId: String = "",
    val webs: List<WebAddEntity> = emptyList()
)
