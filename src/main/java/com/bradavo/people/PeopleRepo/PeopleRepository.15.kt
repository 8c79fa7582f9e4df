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
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Wraps the parental-control safe-search calls. Each call returns a BaseResponse instead of
 * throwing, so callers handle success and failure through one type.
 */
class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger,
) {

    // Sends the safe-search setting to the server, either for one profile or for the
    // default restrictions, and maps the reply or error to a BaseResponse.
    suspend fun parentControlRestrictionSafeSearch(
        token: String,
        enable: Boolean,
        profileId: String,
    ): BaseResponse<CommonResponse> {
        return try {
            val response = ktorClient.httpClient.post(Endpointss.MAP_V2_PARENT_CONTROL_RESTRICTIONS_SAFE_SEARCH.url) {
                // The token is sent exactly as given, so the caller must supply any scheme prefix
                // the server expects.
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(
                    SafeSearchModelResponse(enable, profileId)
                )
            }

            // Only status 200 counts as success. Any other code, including other 2xx values, is
            // read as a BaseError body.
            if (response.status.value == 200) {
                BaseResponse.Success(response.call.body())
            } else {
                // errorType arrives as a string. If it is not numeric, toInt throws, and the catch
                // below turns that into the generic error.
                BaseResponse.Error(
                    response.call.body<BaseError>().errorType.toInt(),
                    response.call.body<BaseError>().errorDesc
                )
            }
        } catch (exception: Exception) {
            logger.logE(error = exception)
            // An unknown host and both kinds of timeout are all reported as 408, so callers can
            // treat "server unreachable" as one case. Every other exception falls back to the
            // default error code.
            if (exception is UnknownHostException || exception is SocketTimeoutException || exception is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Same flow as above, but it targets the default restrictions, so the body carries no
     * profileId.
     */
    suspend fun parentControlDefaultRestrictionSafeSearch(
        token: String,
        enable: Boolean,
    ): BaseResponse<CommonResponse> {
        return try {
            val response = ktorClient.httpClient.post(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_RESTRICTIONS_SAFE_SEARCH.url) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(
                    SafeSearchModelResponse(enable)
                )
            }

            if (response.status.value == 200) {
                BaseResponse.Success(response.call.body())
            } else {
                BaseResponse.Error(
                    response.call.body<BaseError>().errorType.toInt(),
                    response.call.body<BaseError>().errorDesc
                )
            }
        } catch (exception: Exception) {
            logger.logE(error = exception)
            if (exception is UnknownHostException || exception is SocketTimeoutException || exception is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }
}
