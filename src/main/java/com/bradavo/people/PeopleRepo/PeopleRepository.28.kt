package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.WebListResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Wraps each HTTP call in a BaseResponse.
 */
class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {

    suspend fun peopleWebSearchList(token: String, profileId: String):
            BaseResponse<WebListResponse> {

        return try {
            val response = ktorClient.httpClient.get {
                url(Endpointss.MAP_V1_PARENT_CONTROL_WEB_LIST.url)
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                parameter("profileId", profileId)
            }
            // Only status 200 counts as success; any other status, including other 2xx codes, is
            // read as an error body, so a non-JSON error body throws and ends in the generic catch
            // branch.
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                // The error body is read once for the code and once for the description
                BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            // Every failure is logged before mapping, so the caller receives a result and never an
            // exception.
            logger.logE(throwable = e)
            // Unreachable host and both socket and request timeouts all map to HTTP_CLIENT_TIMEOUT
            // (408), so callers can treat them as connectivity failures rather than server errors.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            } else {
                // Other failures, including a body that fails to parse or an errorType that is not
                // numeric, carry no explicit code and rely on the Error default.
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Same handling as peopleWebSearchList but on the V2 default list, with no profileId.
     */
    suspend fun peopleDefaultWebSearchList(token: String): BaseResponse<WebListResponse> {
        return try {
            val response = ktorClient.httpClient.get {
                url(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_WEB_LIST.url)
                header("Authorization", token)
                contentType(ContentType.Application.Json)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                // The error body is read once for the code and once for the description
                BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }
}
