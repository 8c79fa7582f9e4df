package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.ContentRestrictionModelResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Both calls send the token as the raw Authorization header value, with no scheme prefix added.
 */
class PeopleRepository(private val ktorClient: KtorClient, private val logger: ILogger) {

    suspend fun parentControlRestriction(
        token: String,
        profileId: String,
    ): BaseResponse<ContentRestrictionModelResponse> {
        // Every failure, including a non-200 body that can't be parsed, is caught here and
        // returned as BaseResponse.Error, so callers never see an exception.
        try {
            val httpResponse = ktorClient.httpClient.get {
                url(Endpointss.MAP_V2_PARENT_CONTROL_CONTENT_RESTRICTIONS.url)
                header(HttpHeaders.Authorization,token)
                contentType(ContentType.Application.Json)
                parameter("profileId", profileId)
            }
            // Only exactly 200 counts as success; any other 2xx status is read as a BaseError
            // body.
            if (httpResponse.status.value == 200) {
                // Deserialized as nullable, so Success may carry null if the body decodes to null.
                val data = httpResponse.body<ContentRestrictionModelResponse?>()
                return BaseResponse.Success<ContentRestrictionModelResponse>(data)
            } else {
                val data = httpResponse.body<BaseError>()
                val errorType = data.errorType
                // errorType arrives as a string and is parsed to an int, so a non-numeric value
                // throws NumberFormatException, which the catch below turns into a generic error.
                // The body is read a second time here for errorDesc.
                return BaseResponse.Error<ContentRestrictionModelResponse>(Integer.parseInt(errorType), httpResponse.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Network and timeout failures are reported as 408
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                return BaseResponse.Error(408,"exception")
            } else {
                // Other exceptions carry no code, so the Error default applies.
                return BaseResponse.Error(message = "exception")
                }
        }
    }

    /**
     * Same flow as parentControlRestriction without the profileId parameter, returning the default
     * restrictions.
     */
    suspend fun parentControlDefaultRestriction(
        token: String
    ): BaseResponse<ContentRestrictionModelResponse> {
        try {
            val httpResponse = ktorClient.httpClient.get {
                url(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_CONTENT_RESTRICTIONS.url)
                header(HttpHeaders.Authorization,token)
                contentType(ContentType.Application.Json)
            }
            if (httpResponse.status.value == 200) {
                val data = httpResponse.body<ContentRestrictionModelResponse?>()
                return BaseResponse.Success<ContentRestrictionModelResponse>(data)
            } else {
                val data = httpResponse.body<BaseError>()
                val errorType = data.errorType
                return BaseResponse.Error(Integer.parseInt(errorType), httpResponse.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Network and timeout failures are reported as 408
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                return BaseResponse.Error(408,"exception")
            } else {
                return BaseResponse.Error(message = "exception")
            }
        }
    }


}
