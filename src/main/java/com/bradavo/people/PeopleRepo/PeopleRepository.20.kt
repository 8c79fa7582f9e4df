package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.CategorySetModelResponse
import com.bradavo.people.PeopleModel.CommonResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {

    /**
     * Posts the block flag for category set id under the given profile.
     */
    suspend fun controlRestrictionCategorySet(
        token: String,
        block: Boolean,
        profileId: String,
        id : String,
        ): BaseResponse<CommonResponse> = try {
        val statement = ktorClient.httpClient.prepareRequest(
            Endpointss.MAP_V1_PARENT_CONTROL_CATEGORY_SET.url
        ) {
            // The token is sent as the whole Authorization value with no scheme prefix added, so
            // the caller supplies the full header value.
            header(HttpHeaders.Authorization, token)
            contentType(ContentType.Application.Json)
            setBody(
                CategorySetModelResponse(block, id, profileId)
            )
            method = HttpMethod.Post
        }
        val response = statement.execute()
        if (response.status.value == 200) {
            // Only status 200 counts as success; any other 2xx status goes to the error branch.
            // The body is read as nullable, so Success may carry null.
            val content = response.body<CommonResponse?>()
            BaseResponse.Success(
                content
            )
        } else {
            // The error body must parse as BaseError. If it does not, or errorType is not numeric,
            // the exception lands in the catch below as a generic error.
            BaseResponse.Error(
                response.body<BaseError>().errorType.toInt(),
                response.body<BaseError>().errorDesc
            )
        }
    } catch (e: Exception) {
        // Every failure is logged before it is mapped, including the timeouts that become 408.
        logger.logE(throwable = e)
        // Unreachable host and timeouts are reported as 408
        when (e) {
            is UnknownHostException,
            is SocketTimeoutException,
            is HttpRequestTimeoutException -> {
                BaseResponse.Error(408, "exception")
            }
            else -> {
                // No status code is passed here, so callers cannot tell these failures apart by
                // code.
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Same flow as controlRestrictionCategorySet, but uses the v2 default-set endpoint.
     */
    suspend fun controlRestrictionDefaultCategorySet(
        token: String,
        block: Boolean,
        id : String,
    ): BaseResponse<CommonResponse> = try {
        val statement = ktorClient.httpClient.prepareRequest(
            Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_CATEGORY_SET.url
        ) {
            header(HttpHeaders.Authorization, token)
            contentType(ContentType.Application.Json)
            setBody(
                CategorySetModelResponse(block, id, "")
            )
            method = HttpMethod.Post
        }
        val response = statement.execute()
        if (response.status.value == 200) {
            val content = response.body<CommonResponse?>()
            BaseResponse.Success(
                content
            )
        } else {
            BaseResponse.Error(
                response.body<BaseError>().errorType.toInt(),
                response.body<BaseError>().errorDesc
            )
        }
    } catch (e: Exception) {
        logger.logE(throwable = e)
        // Unreachable host and timeouts are reported as 408
        when (e) {
            is UnknownHostException,
            is SocketTimeoutException,
            is HttpRequestTimeoutException -> {
                BaseResponse.Error(408, "exception")
            }
            else -> {
                BaseResponse.Error(message = "exception")
            }
        }
    }

}
