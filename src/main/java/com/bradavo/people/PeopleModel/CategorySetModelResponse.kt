/*
 * Serializable block flag with id and profileId; no field has a default, so decoding needs all
 * three keys.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class CategorySetModelResponse(
    val block: Boolean,
    val id: String,
    val profileId: String
)
