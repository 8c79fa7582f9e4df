package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleModel.PersonaSummaryModelResponse
import com.bradavo.people.PeopleModel.ProfileBlockRequest
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Every call returns a BaseResponse and no exception escapes, so callers branch on Success or
 * Error.
 */
class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {

    suspend fun uiPeoplePersonaDetail(
        token: String,
        profileId: String,
        type: String
    ): BaseResponse<PersonaSummaryModelResponse> {
        return try {
            val response = ktorClient.httpClient.get(Endpointss.MAP_V2_PERSONA_PROFILE_SUMMARY.url) {
                header(HttpHeaders.Authorization, token)
                parameter("profileId", profileId)
                parameter("type", type)
            }
            when (response.status.value) {
                // Only a 200 status counts as success. Other 2xx codes take the error branch and
                // try to read a BaseError body.
                200 -> BaseResponse.Success(response.body<PersonaSummaryModelResponse?>())
                else -> {
                    // The error body is read once for the code and again for the description
                    val errorCode = response.body<BaseError>().errorType.toInt()
                    BaseResponse.Error(errorCode, response.body<BaseError>().errorDesc)
                }
            }
        } catch (e: Exception) {
            logger.logE(error = e)
            // Unknown host, socket timeout and Ktor request timeout all map to 408, so callers
            // treat them as one "network unreachable or slow" case. Any other failure, including a
            // malformed error body or a non-numeric errorType, maps to code 0.
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException ->
                    BaseResponse.Error(408, "exception")

                else -> BaseResponse.Error(0, "exception")
            }
        }
    }

    suspend fun profileBlock(
        token: String,
        profileId: String,
        block : Boolean
    ): BaseResponse<CommonResponse> {
        return try {
            val response =
                ktorClient.httpClient.post(Endpointss.MAP_V1_PROFILE_BLOCK.url) {
                    header(HttpHeaders.Authorization, token)
                    contentType(ContentType.Application.Json)
                    // The JSON content type must be set before setBody so the client serializes
                    // ProfileBlockRequest as JSON.
                    setBody(ProfileBlockRequest(profileId,block))
                }
            when (response.status.value) {
                200 -> BaseResponse.Success(response.body<CommonResponse?>())
                else -> {
                    // The error body is read once for the code and again for the description
                    val errorCode = response.body<BaseError>().errorType.toInt()
                    BaseResponse.Error(errorCode, response.body<BaseError>().errorDesc)
                }
            }
        } catch (e: Exception) {
            // Every exception is logged before it is mapped, so the 408 and 0 codes returned to
            // the caller do not hide the underlying cause.
            logger.logE(error = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException ->
                    BaseResponse.Error(408, "exception")

                else -> BaseResponse.Error(0, "exception")
            }
        }
    }
}
