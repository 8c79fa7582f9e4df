package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.RestrictionsModelResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Wraps the parental-control restriction calls, returning BaseResponse instead of throwing.
 */
class PeopleRepository constructor(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {

    suspend fun parentControlRestrictions(
        token: String,
        profileId: String
    ): BaseResponse<RestrictionsModelResponse> {
        try {
            val httpClient = ktorClient.getHttpClient()
            val endPoint = Endpointss.MAP_V2_PARENT_CONTROL_RESTRICTIONS.url
            val httpResponse: HttpResponse = httpClient.get {
                url(endPoint)
                // The token is sent verbatim as the Authorization value, so any scheme prefix must
                // already be included.
                header("Authorization", token)
                parameter("profileId", profileId)
            }
            if (httpResponse.status.value == 200) {
                // Only an exact 200 counts as success; other 2xx codes take the error branch. The
                // decoded body may be null and is passed on as is.
                val response: RestrictionsModelResponse? = httpResponse.body()
                return BaseResponse.Success(response)
            } else {
                // Non-200 replies are decoded as BaseError; if errorType is not numeric, toInt
                // throws and the outer catch turns it into a generic error. The body is read
                // twice, once per field.
                val statusCode = httpResponse.body<BaseError>().errorType.toInt()
                val errorMsg = httpResponse.body<BaseError>().errorDesc
                return BaseResponse.Error(statusCode, errorMsg)
            }
        } catch (e: Exception) {
            // Every failure, including a bad error body, is logged before being converted, so this
            // method never throws an Exception to the caller.
            logger.logE(exception = e)
            // Unreachable host and both socket and request timeouts map to 408 so callers can
            // treat them as connectivity failures; any other exception gets an Error without a
            // status code.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }


    /**
     * Same flow as parentControlRestrictions, but with no profileId parameter.
     */
    suspend fun parentControlDefaultRestrictions(
        token: String
    ): BaseResponse<RestrictionsModelResponse> {
        try {
            val httpClient = ktorClient.getHttpClient()
            val endPoint = Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_RESTRICTIONS.url
            val httpResponse: HttpResponse = httpClient.get {
                url(endPoint)
                header("Authorization", token)
            }
            if (httpResponse.status.value == 200) {
                val response: RestrictionsModelResponse? = httpResponse.body()
                return BaseResponse.Success(response)
            } else {
                val statusCode = httpResponse.body<BaseError>().errorType.toInt()
                val errorMsg = httpResponse.body<BaseError>().errorDesc
                return BaseResponse.Error(statusCode, errorMsg)
            }
        } catch (e: Exception) {
            logger.logE(exception = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }
}
