/*
 * Serializable error type and description, both mutable and set to empty strings when keys are
 * absent.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class CommonResponse(
    var errorType: String = "",
    var errorDesc: String = ""
)
