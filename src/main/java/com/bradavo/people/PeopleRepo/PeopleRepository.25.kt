package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.SelectedWebResponse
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
     * Posts one site's block or allow choice for a single profile and wraps the outcome in
     * BaseResponse.
     */
    suspend fun peopleSelectedWebsite(
        token: String, profileId: String, id: String, webUrl: String, block: Boolean
    ): BaseResponse<SelectedWebResponse> {
        try {
            val response = ktorClient.httpClient.request(
                Endpointss.MAP_V1_PARENT_CONTROL_WEB_SELECTED.url
            ) {
                // The token is sent as the whole Authorization value, with no scheme prefix added
                // here.
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(
                    SelectedWebResponse(
                        block = block, id = id,
                        profileId = profileId, url = webUrl
                    )
                )
                method = HttpMethod.Post
            }
            // Only exactly 200 counts as success; any other status, including other 2xx codes, is
            // parsed as a BaseError body.
            return if (response.status.value == 200) {
                BaseResponse.Success(response.body<SelectedWebResponse?>())
            } else {
                val baseError = response.body<BaseError>()
                // The body is read twice; errorType is parsed with toInt, so a non-numeric value
                // throws and is caught below as a generic error.
                BaseResponse.Error(baseError.errorType.toInt(), response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            // Any failure, including a body that cannot be parsed as BaseError, is logged and
            // turned into an Error result, so this method does not propagate exceptions.
            logger.logE(throwable = e)
            // Unreachable host and timeouts are reported as 408
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                // Other failures carry no status code, only the "exception" text.
                BaseResponse.Error(error = "exception")
            }
        }
    }

    /**
     * Same request as peopleSelectedWebsite but against the default endpoint, with profileId sent
     * as null.
     */
    suspend fun peopleDefaultSelectedWebsite(
        token: String, id: String, webUrl: String, block: Boolean
    ): BaseResponse<SelectedWebResponse> {
        try {
            val response = ktorClient.httpClient.request(
                Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_WEB_SELECTED.url
            ) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(
                    SelectedWebResponse(
                        block = block, id = id,
                        profileId = null, url = webUrl
                    )
                )
                method = HttpMethod.Post
            }
            return if (response.status.value == 200) {
                BaseResponse.Success(response.body<SelectedWebResponse?>())
            } else {
                val baseError = response.body<BaseError>()
                BaseResponse.Error(baseError.errorType.toInt(), response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Unreachable host and timeouts are reported as 408
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(error = "exception")
            }
        }
    }
}
