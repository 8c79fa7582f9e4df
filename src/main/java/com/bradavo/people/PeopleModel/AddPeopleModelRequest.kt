/*
 * Serializable request body holding a name and stations, each decoding as empty when absent.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class AddPeopleModelRequest(
    val name: String? = "",
    val stations: List<AddThingsStation>? = listOf()
)
