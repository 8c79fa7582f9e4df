/*
 * Serializable record of a blocked flag, name, personaId and station list; each nullable field
 * takes its default when absent.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class PersonaStationListModel(
    val blocked: Boolean? = false,
    val name: String? = "",
    val personaId: String? = "",
    val stations: List<RemoveDeviceId>? = ArrayList()
)
