package com.bradavo.network

/**
 * A success body carrying a status code and a message, as EditNetworkActivity reads it.
 */
data class BaseSuccessResponse(
    val statusCode: Int = 0,
    val message: String = "",
)
