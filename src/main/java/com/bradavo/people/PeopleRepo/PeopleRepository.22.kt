package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.CategoryGroupSetResponse
import com.bradavo.people.PeopleModel.CommonResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger,
){
    suspend fun categoryGroupSet(
        token: String,
        group: String,
        profileId: String,
    ): BaseResponse<CommonResponse> {
        return try {
            val httpResponse = ktorClient.httpClient.post(Endpointss.MAP_V2_CATEGORY_GROUP_SET.url) {

                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(CategoryGroupSetResponse(group, profileId))

            }

            // Only exactly 200 counts as success; other 2xx codes go down the error path.
            if (httpResponse.status.value == 200) {

                // The body may deserialize to null, so Success can carry a null CommonResponse.
                val data = httpResponse.body<CommonResponse?>()
                BaseResponse.Success(data)
            } else {

                // Non-200 bodies are read twice and cast to BaseError, so the error fields come
                // from the same parsed type; errorType must hold a numeric string or toInt()
                // throws, which the catch below turns into Error(0, "exception").
                BaseResponse.Error(
                    (httpResponse.body() as BaseError).errorType.toInt(),
                    (httpResponse.body() as BaseError).errorDesc
                )
            }
        } catch (e: Exception) {
            // Every failure is logged before mapping, including JSON parse and cast errors from
            // the error branch.
            logger.logE(null, e)
            // Host lookup failures and both socket and request timeouts all map to 408, so callers
            // cannot tell an unreachable host from a slow one; any other exception yields code 0.
            when (e) {
                is UnknownHostException -> BaseResponse.Error(408, "exception")
                is SocketTimeoutException -> BaseResponse.Error(408, "exception")
                is HttpRequestTimeoutException -> BaseResponse.Error(408, "exception")
                else -> BaseResponse.Error(0, "exception")

            }

        }
    }

    suspend fun categoryDefaultGroupSet(
        token: String,
        group: String,
    ): BaseResponse<CommonResponse> {
        return try {
            val httpResponse = ktorClient.httpClient.post(Endpointss.MAP_V2_DEFAULT_CATEGORY_GROUP_SET.url) {

                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // The default-group call reuses the same request body type with an empty profileId
                // rather than omitting the field.
                setBody(CategoryGroupSetResponse(group, ""))

            }

            if (httpResponse.status.value == 200) {

                val data = httpResponse.body<CommonResponse?>()
                BaseResponse.Success(data)
            } else {

                BaseResponse.Error(
                    (httpResponse.body() as BaseError).errorType.toInt(),
                    (httpResponse.body() as BaseError).errorDesc
                )
            }
        } catch (e: Exception) {
            logger.logE(null, e)
            when (e) {
                is UnknownHostException -> BaseResponse.Error(408, "exception")
                is SocketTimeoutException -> BaseResponse.Error(408, "exception")
                is HttpRequestTimeoutException -> BaseResponse.Error(408, "exception")
                else -> BaseResponse.Error(0, "exception")

            }

        }
    }
}
