/*
 * Serializable record holding a block flag, profile id, id and duration; keys missing from the
 * input decode as false or empty strings.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable


data class SelectedAppResponse(
    val block: Boolean?=false,
    val profileId: String?="",
     val id: String?="",
    val duration: String?=""
)
