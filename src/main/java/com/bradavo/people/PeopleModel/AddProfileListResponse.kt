/*
 * Serializable holder for a mutable, nullable deviceId that defaults to an empty string.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable

data class AddProfileListResponse(
    var deviceId: String? = "",


)
