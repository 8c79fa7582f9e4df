/*
 * Serializable bedtime setting: an overall enable flag plus a nullable day list that defaults to
 * empty.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class PersonaBedTimeModel(
    val allEnable: Boolean = false,
    val days: List<Day>? = emptyList()
)
