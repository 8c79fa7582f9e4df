/*
 * Serializable reply with the request's fields plus two identifiers, where any field missing from
 * input decodes as empty.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class AddPeopleModelResponse(
    val name: String? = "",
    val profileId: String? = "",
    val stations: List<AddThingsStation>? = listOf(),
    val userId: String? = ""
)
