package com.bradavo.settings.model

import kotlinx.serialization.Serializable

/**
 * A secondary admin of the account, as the invite endpoint takes and answers it and as the admin
 * list (AdminGetResponse.users) holds it. status is "PENDING" until the invite is accepted;
 * created is the invite time in epoch milliseconds.
 */
@Serializable
data class AdminAddResponse(
    val id: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val status: String = "",
    val created: Long = 0
)
