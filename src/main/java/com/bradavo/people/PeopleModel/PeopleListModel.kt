/*
 * Wraps a nullable list of Profile that becomes empty when the field is absent, but stays null
 * when given explicitly.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class PeopleListModel(
    val profiles: List<Profile>? = listOf(),
)
