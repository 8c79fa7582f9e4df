/*
 * Serializable record of a blocked flag, a name and a nested list of StationAdd entries, each
 * field nullable with a default.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class PersonaAdd(val blocked: Boolean? = false,
                   val name: String? = "",
                   val stations: List<StationAdd>? = emptyList()
                   ){}
