/*
 * Serializable profile record; every field may be omitted when decoding, yet an explicit null
 * still decodes as null.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class Profile(
    val isBlocked: Boolean? = false,
    val isScheduledBlocked: Boolean? = false,
    val name: String? = "",
    val avatarUrl: String? = "",
    val profileId: String? = "",
    val stations: List<Station>? = emptyList()
)
