package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.CommonResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Each call returns a BaseResponse and never throws from network or parsing errors.
 */
class PeopleRepository(private val ktorClient: KtorClient, private val logger: ILogger) {
    suspend fun bedTimeMultipleRemove(
        token: String,
        profileId: String
    ): BaseResponse<CommonResponse?> {
        try {
            return ktorClient.getHttpClient().request {
                url(Endpointss.MAP_V2_PARENT_CONTROL_BED_TIME_MULTIPLE_ALL_REMOVE.getUrl())
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                parameter("profileId", profileId)
                method = HttpMethod.Delete
            }.run {
                // Only 200 counts as success; any other status is parsed as a BaseError body.
                when (status.value) {
                    200 -> BaseResponse.Success<CommonResponse?>(body())
                    else -> {
                        // errorType must parse as an integer, else toInt throws and the catch
                        // returns the generic error instead.
                        BaseResponse.Error(body<BaseError>().errorType.toInt(), body<BaseError>().errorDesc)
                    }

                }
            }
        } catch (e: Exception) {
            // Every failure is logged before conversion, so no exception escapes to the caller.
            logger.logE(throwable = e)
            // Unreachable host and both socket and request timeouts map to code 408 so callers can
            // treat them alike as connectivity failures; anything else gets the default code.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                return BaseResponse.Error(408, "exception")
            } else {
                return BaseResponse.Error(message = "exception")
            }
        }
    }

    suspend fun bedTimeMultipleRemovePersona(
        token: String,
        profileId: String
    ): BaseResponse<CommonResponse?> {
        try {
            return ktorClient.getHttpClient().request {
                url(Endpointss.MAP_V2_PERSONA_BEDTIME_MULTIPLE_ALL_REMOVE.getUrl())
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // Same profile id sent under the "personaId" query key, which the persona endpoint
                // expects.
                parameter("personaId", profileId)
                method = HttpMethod.Delete
            }.run {
                when (status.value) {
                    200 -> BaseResponse.Success<CommonResponse?>(body())
                    else -> {
                        // Reads the error body twice; errorType must be a numeric string or toInt
                        // throws, which the catch turns into a generic error.
                        BaseResponse.Error(body<BaseError>().errorType.toInt(), body<BaseError>().errorDesc)
                    }

                }
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                return BaseResponse.Error(408, "exception")
            } else {
                return BaseResponse.Error(message = "exception")
            }
        }
    }

}
