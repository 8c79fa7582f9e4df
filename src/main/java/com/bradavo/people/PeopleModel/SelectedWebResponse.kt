/*
 * Serializable record holding a block flag, id, profile id and web URL; keys missing from the
 * input decode as false or empty strings.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class SelectedWebResponse(
    val block: Boolean?=false,
    val id: String?="",
    val profileId : String?="",
    val webUrl : String?=""
)
