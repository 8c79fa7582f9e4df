/*
 * Serializable list response; absent fields decode to empty count and personas.
 */
package com.bradavo.people.PeopleModel

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
data class ProfileListResponse(
    val count: String = "",
    val personas: ArrayList<PersonListEntity> = arrayListOf()
)
