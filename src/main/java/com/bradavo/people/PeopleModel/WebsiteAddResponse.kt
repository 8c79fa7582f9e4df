/*
 * Serializable pair of web URL and profile id, where absent keys decode as empty strings and
 * explicit nulls stay null.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class WebsiteAddResponse(
    val webUrl:String? = "",
    val profileId: String? = ""
)
