package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.BedTimeMultipleResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {

    suspend fun bedTimeMultiple(
        token: String,
        profileId: String,
    ): BaseResponse<BedTimeMultipleResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.get(Endpointss.MAP_V1_PARENT_CONTROL_BED_TIME_MULTIPLE.url) {
                    // The token is sent as given, with no scheme prefix added.
                    header("Authorization", token)
                    contentType(ContentType.Application.Json)
                    this.parameter("profileId", profileId)
                }

            return if (response.status.value == 200) {
                // Only status 200 counts as success. Other 2xx codes fall into the error branch.
                // The body may deserialize to null.
                BaseResponse.Success(response.body<BedTimeMultipleResponse?>())
            } else {
                // Non-200 replies are read as a BaseError. errorType must parse as an Int, or
                // toInt throws and the catch returns the generic error.
                BaseResponse.Error(
                    errorCode = response.body<BaseError>().errorType.toInt(),
                    message = response.body<BaseError>().errorDesc
                )
            }
        } catch (ex: Exception) {
            // Every failure is logged before it becomes a BaseResponse, so this method returns an
            // Error instead of throwing.
            logger.logE(ex = ex)
            // Unreachable host and both kinds of timeout become code 408, so callers can treat
            // them as connectivity failures. Any other exception gets the default error code.
            return if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    suspend fun personaBedTimeMultiple(
        token: String,
        profileId: String,
    ): BaseResponse<BedTimeMultipleResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.get(Endpointss.MAP_V1_PERSONA_BEDTIME_MULTIPLE.url) {
                    header("Authorization", token)
                    contentType(ContentType.Application.Json)
                    // The persona endpoint takes the same id under the query key "personaId"
                    // rather than "profileId".
                    this.parameter("personaId", profileId)
                }

            return if (response.status.value == 200) {
                BaseResponse.Success(response.body<BedTimeMultipleResponse?>())
            } else {
                BaseResponse.Error(
                    errorCode = response.body<BaseError>().errorType.toInt(),
                    message = response.body<BaseError>().errorDesc
                )
            }
        } catch (ex: Exception) {
            logger.logE(ex = ex)
            return if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }


}
