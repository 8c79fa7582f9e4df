/*
 * Models a request result as one of four states: initial, loading, an error with a numeric code
 * and text, or success with optional data. Initial is fixed to kotlin.Nothing, so through the
 * covariant T it fits any BaseResponse<T>.
 */
package com.bradavo.network

sealed class BaseResponse<out T> {

    data class Initial(
        val nothing: Nothing? = null,
    ) : BaseResponse<kotlin.Nothing>()

    data class Loading<T>(
        val nothing: Nothing? = null,
    ) : BaseResponse<T>()

    /**
     * The secondary constructor picks the first non-null code and text in argument order. For
     * example, httpCode = 404 with msg = "Not found" gives errorType 404 and errorDesc "Not
     * found", and all nulls give -1 and "unknown".
     */
    data class Error<T>(
        val errorType: Int = -1,
        val errorDesc: String = "unknown",
    ) : BaseResponse<T>() {
        /**
         * Callers name the code and the text in several ways; one of each (or neither) is given.
         */
        constructor(
            code: Int? = null, desc: String? = null, errorCode: Int? = null, responseCode: Int? = null,
            httpCode: Int? = null, errorMessage: String? = null, errorMesage: String? = null, message: String? = null,
            errorDescription: String? = null, msg: String? = null, error: String? = null, data: String? = null,
            errorBody: String? = null, errorType: Int? = null,
        ) : this(
            code ?: errorCode ?: responseCode ?: httpCode ?: errorType ?: -1,
            desc ?: errorMessage ?: errorMesage ?: message ?: errorDescription ?: msg ?: error ?: data ?: errorBody ?: "unknown",
        )

        /**
         * These aliases all read the same two primary fields and add no state of their own.
         */
        val code get() = errorType
        val responseCode get() = errorType
        val errorMessage get() = errorDesc
        val message get() = errorDesc
        val msg get() = errorDesc
    }

    /**
     * Data may be null, so receivers must handle a success that has no payload.
     */
    data class Success<T>(
        val data: T? = null,
    ) : BaseResponse<T>()

}
