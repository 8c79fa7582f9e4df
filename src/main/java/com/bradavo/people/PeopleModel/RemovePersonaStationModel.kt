/*
 * Serializable payload pairing an id with a list of stations to remove.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

/**
 * Either field may be omitted when decoding, taking its default.
 */
@Serializable
data class RemovePersonaStationModel (
    val id : String? = "",
    val stations : MutableList<RemoveDeviceId>? = arrayListOf()
)
