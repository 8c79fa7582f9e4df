package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.AppSearchResponse
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareGet
import io.ktor.client.call.body
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Every failure, including network errors, comes back as BaseResponse.Error rather than a thrown
 * exception.
 */
class PeopleRepository(private val ktorClient: KtorClient, private val logger: ILogger) {
    /**
     * Searches the applications of a parent-control profile by keyword and
     * maps the result to a BaseResponse.
     */
    suspend fun peopleApplicationSearch(token: String, profileId: String, keyword:String) : BaseResponse<AppSearchResponse> {
        return try {
            ktorClient.httpClient.prepareGet(Endpointss.MAP_V1_PARENT_CONTROL_APP_SEARCH.url) {
                // The token is sent as the whole Authorization value, so it must already include
                // any scheme prefix the server expects.
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
                // profileId and keyword go in the query string, not a body, since this is a GET.
                parameter("profileId", profileId)
                parameter("keyword", keyword)
            }.execute().let { httpResponse ->
                val responseCode = httpResponse.status.value

                // Only exactly 200 counts as success; any other 2xx status falls into the error
                // branch and is parsed as a BaseError.
                if (responseCode == 200) {
                    // The body is read as nullable, so a Success can carry null and callers must
                    // handle that.
                    val body =  httpResponse.body< AppSearchResponse?>()
                    BaseResponse.Success(body)
                } else {
                    // The error body is read once for the type and once for the description.
                    BaseResponse.Error(httpResponse.body<BaseError>().errorType.toInt(), httpResponse.body<BaseError>().errorDesc)
                }
            }
        } catch (e: Exception) {
            // Logged with an empty message; the exception carries the detail.
            logger.logE("", e)
            // Unknown host, socket timeout and request timeout all map to 408, so callers cannot
            // tell an unreachable host from a slow one; every other exception maps to code 0.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")
            }else
                BaseResponse.Error(0,"exception")

        }
    }

    /**
     * Searches the default application list by keyword and maps the result
     * to a BaseResponse.
     */
    suspend fun peopleDefaultApplicationSearch(token: String,keyword:String) : BaseResponse<AppSearchResponse> {
        return try {
            ktorClient.httpClient.prepareGet(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_APP_SEARCH.url) {
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
                parameter("keyword", keyword)
            }.execute().let { httpResponse ->
                val responseCode = httpResponse.status.value

                if (responseCode == 200) {
                    val body =  httpResponse.body< AppSearchResponse?>()
                    BaseResponse.Success(body)
                } else {
                    // The error body is read once for the type and once for the description.
                    BaseResponse.Error(httpResponse.body<BaseError>().errorType.toInt(), httpResponse.body<BaseError>().errorDesc)
                }
            }
        } catch (e: Exception) {
            logger.logE("", e)
            // Same error mapping as the profile search: 408 for host or timeout failures, 0
            // otherwise.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")
            }else
                BaseResponse.Error(0,"exception")

        }
    }
}
