/*
 * Serializable group and profileId pair; missing keys decode as empty strings, but explicit nulls
 * stay null.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class CategoryGroupSetResponse(
    val group: String? = "",
    val profileId: String? = ""
)
