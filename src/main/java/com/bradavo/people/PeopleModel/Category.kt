/*
 * Serializable blocked flag, cid and name; defaults let absent keys decode, while explicit nulls
 * stay null.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val blocked: Boolean? = false,
    val cid: Int? = 0,
    val name: String? = ""
)
