/*
 * Serializable name and duration pair; both fields are mutable, nullable and defaulted.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class Usage (
    var name:String? = "",
    var duration:Int? = 0
)
