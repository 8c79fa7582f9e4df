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
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {

    /**
     * Sends the YouTube restriction flag for one profile. The token is passed as the Authorization
     * header exactly as given.
     */
    suspend fun parentControlYoutubeRestriction(
        token: String,
        enable: Boolean,
        profileId: String
    ): BaseResponse<CommonResponse> {

        // Network, timeout and deserialization failures are all caught here, so this function
        // always returns a BaseResponse instead of throwing.
        return try {
            val response = ktorClient.httpClient.request(Endpointss.MAP_V2_PARENT_CONTROL_YOUTUBE_RESTRICTIONS.getUrl()) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(SafeSearchModelResponse(enable, profileId))
                method = HttpMethod.Post
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                // Any non-200 status, including other 2xx codes, is read as a BaseError. If
                // errorType is not numeric, toInt throws and the catch below returns the generic
                // error.
                val errorBody: BaseError = response.body()
                BaseResponse.Error(
                    errorBody.errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            // The failure is logged before it is mapped to a response, so the cause is kept even
            // though callers only see "exception".
            logger.logE(throwable = e)
            // Unknown host and both timeout kinds map to code 408 so callers can treat them as
            // connectivity failures. Every other exception, including body parsing errors, gets
            // the default code.
            when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        408,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(
                        message = "exception"
                    )
                }
            }
        }
    }

    suspend fun parentControlDefaultYoutubeRestriction(
        token: String,
        enable: Boolean,
    ): BaseResponse<CommonResponse> {

        return try {
            val response = ktorClient.httpClient.request(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_YOUTUBE_RESTRICTIONS.getUrl()) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // The default restriction applies to no single profile, so profileId is sent as an
                // empty string.
                setBody(SafeSearchModelResponse(enable, ""))
                method = HttpMethod.Post
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                val errorBody: BaseError = response.body()
                BaseResponse.Error(
                    errorBody.errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        408,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(
                        message = "exception"
                    )
                }
            }
        }
    }

}
