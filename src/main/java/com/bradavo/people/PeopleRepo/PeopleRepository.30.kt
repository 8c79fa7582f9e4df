package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.CommonResponse
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.call.body
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException

// The web-site removal calls send a delete request, read either the success body
// or the error body, and map any failure to an error response.
class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {

    /**
     * Sends a DELETE with profileId and id as query parameters and never throws an Exception
     * subclass; every failure comes back as BaseResponse.Error.
     */
    suspend fun peopleWebSiteRemove(token: String, profileId: String, id: String): BaseResponse<CommonResponse?> =
        try {
            val response: HttpResponse = ktorClient.httpClient.request {
                url(Endpointss.MAP_V1_PARENT_CONTROL_WEB_REMOVE.url)
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
                parameter("profileId",profileId)
                parameter("id",id)
                // The method is set inside the request builder, so the DELETE applies however url
                // and parameters are ordered above.
                method = HttpMethod.Delete
            }
            // Only exactly 200 counts as success; any other status, including 204, is decoded as a
            // BaseError body.
            when (response.status.value) {
                // The body type comes from the declared return type, so it is decoded as
                // CommonResponse?.
                200 -> BaseResponse.Success(response.body())
                else -> BaseResponse.Error(
                    code = (response.body() as BaseError).errorType.toInt(),
                    (response.body() as BaseError).errorDesc
                )
            }

        } catch (ex: Exception) {
            // Every failure is logged before it is mapped, including a non-numeric errorType that
            // makes toInt() throw and falls to the message-only error.
            logger.logE(ex = ex)
            // Network and timeout failures are reported as 408
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException)
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            else
                BaseResponse.Error(message = "exception")
        }

    /**
     * Same flow as peopleWebSiteRemove, but on the default-site endpoint with only id as a query
     * parameter.
     */
    suspend fun peopleDefaultWebSiteRemove(token: String, id: String): BaseResponse<CommonResponse?> =
        try {
            val response: HttpResponse = ktorClient.httpClient.request {
                url(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_WEB_REMOVE.url)
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
                parameter("id",id)
                method = HttpMethod.Delete
            }
            // As above, any status other than 200 is read as a BaseError.
            when (response.status.value) {
                200 -> BaseResponse.Success(response.body())
                else -> BaseResponse.Error(
                    code = (response.body() as BaseError).errorType.toInt(),
                    (response.body() as BaseError).errorDesc
                )
            }

        } catch (ex: Exception) {
            logger.logE(ex = ex)
            // Network and timeout failures are reported as 408
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException)
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            else
                BaseResponse.Error(message = "exception")
        }
}
