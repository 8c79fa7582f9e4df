/*
 * Serializable holder of a total, a type string and Usage entries.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class TimeUsage (
    val totalUsage:Int = 0,
    val type:String = "",
    val usage:List<Usage> = emptyList()
)
