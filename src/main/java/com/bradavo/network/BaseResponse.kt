package com.bradavo.network

sealed class BaseResponse<out T> {

    data class Initial(
        val nothing: Nothing? = null,
    ) : BaseResponse<kotlin.Nothing>()

    data class Loading(
        val nothing: Nothing? = null,
    ) : BaseResponse<kotlin.Nothing>()

    /**
     * Defaults -1 and "unknown" are used when no error detail is supplied.
     */
    data class Error(
        val errorType: Int = -1,
        val errorDesc: String = "unknown",
    ) : BaseResponse<kotlin.Nothing>()

    /**
     * Data is nullable, so a successful response may carry no payload.
     */
    data class Success<T>(
        val data: T? = null,
    ) : BaseResponse<T>()

}
