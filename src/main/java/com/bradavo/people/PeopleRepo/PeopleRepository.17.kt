package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleModel.SafeSearchModelResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Wraps the parent-control iCloud relay endpoints; every failure, thrown or returned by the
 * server, comes back as BaseResponse.Error instead of escaping.
 */
class PeopleRepository(private val ktorClient: KtorClient, private val logger: ILogger) {

    suspend fun parentControlIcloudRelay(
        token: String,
        enable: Boolean,
        profileId: String
    ): BaseResponse<CommonResponse> {
        return try {
            val endpoint = Endpointss.MAP_V2_PARENT_CONTROL_ICLOUD_RELAY
            val response = ktorClient.httpClient.post(endpoint.url) {
                // The token is sent as the whole Authorization value, so any scheme prefix must
                // already be in it.
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)

                setBody(
                    SafeSearchModelResponse(
                        enable,
                        profileId
                    )
                )
            }
            // Success wraps a nullable body, so an empty or JSON null reply still counts as
            // success.
            if (response.status.value == 200) {
                BaseResponse.Success(response.body<CommonResponse?>())
            } else {
                // Only non-200 replies are parsed as BaseError; a 201 or 204 also lands here. The
                // body is read twice, and errorType.toInt() throws on non-numeric text, which the
                // catch below turns into a generic error.
                val e = response.body<BaseError>()
                BaseResponse.Error(
                    e.errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            // Unknown host, socket timeout and Ktor request timeout all map to code 408, so
            // callers cannot tell a DNS failure from a slow server; any other exception gets
            // Error's default code.
            when (e) {
                is UnknownHostException -> BaseResponse.Error(408, "exception")
                is java.net.SocketTimeoutException -> BaseResponse.Error(408, "exception")
                is HttpRequestTimeoutException -> BaseResponse.Error(408, "exception")
                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    suspend fun parentControlDefaultIcloudRelay(
        token: String,
        enable: Boolean
    ): BaseResponse<CommonResponse> {
        return try {
            val endpoint = Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_ICLOUD_RELAY
            val response = ktorClient.httpClient.post(endpoint.url) {
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)

                // The default relay reuses the per-profile body with an empty profileId.
                setBody(
                    SafeSearchModelResponse(
                        enable, ""
                    )
                )
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body<CommonResponse?>())
            } else {
                val e = response.body<BaseError>()
                BaseResponse.Error(
                    e.errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            when (e) {
                is UnknownHostException -> BaseResponse.Error(408, "exception")
                is java.net.SocketTimeoutException -> BaseResponse.Error(408, "exception")
                is HttpRequestTimeoutException -> BaseResponse.Error(408, "exception")
                else -> BaseResponse.Error(message = "exception")
            }
        }
    }


}
