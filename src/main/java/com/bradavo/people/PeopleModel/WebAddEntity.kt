/*
 * Serializable web address record; each field has a default, so decoding accepts missing keys.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class WebAddEntity(
    val id: String = "",
    val webUrl: String="",
    val blocked: Boolean = false

)
