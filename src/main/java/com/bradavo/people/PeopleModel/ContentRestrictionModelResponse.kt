/*
 * Content-restriction response for one profile; defaults fill absent keys, while the nullable
 * types let explicit JSON nulls decode as null.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentRestrictionModelResponse(
    @SerialName("categories") val categories: List<Category>? = listOf(),
    @SerialName("profileId") val profileId: String? = "",
    @SerialName("selectedGroup") val selectedGroup: String? = ""
)
