/*
 * Holds one app as a serializable record whose defaults fill any JSON key left out.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppEntity(
    val id: String = "",
    val name: String = "",
    @SerialName("blocked") val isBlocked: Boolean = false,
    val iconUrl: String  = "",
    val timeUsage: String = "00:00",
    val isEdited : Boolean = false
)
