/*
 * Serializable safe-search response whose nullable enable flag and profile id default to false and
 * empty.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class SafeSearchModelResponse(
    val enable: Boolean? = false,
    val profileId: String? = ""
)
