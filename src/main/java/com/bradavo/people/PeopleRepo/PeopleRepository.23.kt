package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.AppSearchResponse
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

class PeopleRepository (
    private val ktorClient: KtorClient,
    private val logger: ILogger
){
    /* parent control application ui handling*/
    suspend fun peopleApplicationUi(token: String, profileId: String): BaseResponse<AppSearchResponse> {
        try {
            val httpResponse: HttpResponse =
                ktorClient.httpClient.get(Endpointss.MAP_V1_PARENT_CONTROL_APP.getUrl()) {
                    header("Authorization", token)
                    contentType(ContentType.Application.Json)
                    parameter("profileId", profileId)
                }
            return if (httpResponse.status.value == 200) {
                // Only an exact 200 counts as success; any other status, including other 2xx
                // codes, is read as a BaseError body.
                val res = httpResponse.body<AppSearchResponse?>()
                BaseResponse.Success(res)
            } else {
                // The error body is received once for the type and again for the description
                BaseResponse.Error(
                    httpResponse.body<BaseError>().errorType.toInt(),
                    httpResponse.body<BaseError>().errorDesc
                )
            }

        } catch (ex: Exception) {
            // Every failure is logged before it is mapped, so the original exception survives even
            // though callers only see "exception".
            logger.logE(throwable = ex)
            // Unreachable host and both socket and request timeouts are folded into a 408 so
            // callers can treat them alike as connectivity failures; anything else, including a
            // failed body parse, gets an Error without a code.
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException)
                return BaseResponse.Error(408, "exception")
            return BaseResponse.Error(message = "exception")
        }
    }

    /* default parent control application ui handling*/
    suspend fun peopleDefaultApplicationUi(token: String): BaseResponse<AppSearchResponse> {
        try {
            val httpResponse: HttpResponse =
                ktorClient.httpClient.get(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_APP.getUrl()) {
                    header("Authorization", token)
                    contentType(ContentType.Application.Json)
                }
            // Same status rule as the per-profile call: only 200 is success.
            return if (httpResponse.status.value == 200) {
                val res = httpResponse.body<AppSearchResponse?>()
                BaseResponse.Success(res)
            } else {
                // The error body is received once for the type and again for the description
                BaseResponse.Error(
                    httpResponse.body<BaseError>().errorType.toInt(),
                    httpResponse.body<BaseError>().errorDesc
                )
            }

        } catch (ex: Exception) {
            logger.logE(throwable = ex)
            // Same mapping as the per-profile call: connectivity failures become 408, the rest
            // carry no code.
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException)
                return BaseResponse.Error(408, "exception")
            return BaseResponse.Error(message = "exception")
        }
    }
}
