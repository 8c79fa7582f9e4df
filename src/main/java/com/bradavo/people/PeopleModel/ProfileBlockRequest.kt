/*
 * Serializable request body pairing a profile ID with a boolean block flag.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class ProfileBlockRequest(
    val profileId: String,
    val block: Boolean
)
