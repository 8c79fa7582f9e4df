package com.bradavo.network

/**
 * A failed call's status code and description, carried as the failure of a Result.
 */
class ErrorInfo(val code: Int, val description: String? = null) : Exception(description) {
    val statusCode get() = code
}
