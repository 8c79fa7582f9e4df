/*
 * Defines one serializable record pairing a web URL with identifiers and a blocked flag.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when keys are absent, while explicit nulls still decode as null.
 */
@Serializable
data class AddedWebsiteResponse(
    val blocked: Boolean? = false,
    val id: String? = "",
    val profileId: String? = "",
    val webUrl: String? = "",

)
