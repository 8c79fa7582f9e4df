package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.SecondaryAddResponse
import com.bradavo.networks.model.SecondaryNetwSingleResponse
import com.bradavo.networks.model.SecondaryNetworkResponse
import com.bradavo.networks.model.SecondaryNetworkTypeResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import java.net.SocketTimeoutException
import java.net.UnknownHostException

// This excerpt holds the secondary network calls of the repository: each one sends a
// request through the Ktor client, reads the typed body, and wraps the outcome in a BaseResponse.
class NetworkRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {

    /**
     * Fetches the secondary network type list with a GET request and no query parameters.
     */
    suspend fun getSecondNetTypeAPI(token: String): BaseResponse<SecondaryNetworkTypeResponse> {
        return try {
            val url = Endpoints.MAP_V1_ADD_NETWORK_SECONDARY_LIST.url
            val response = ktorClient.httpClient.get {
                url(url)
                // The token is sent as the whole Authorization value, so any scheme prefix must
                // already be part of it.
                header("Authorization", token)
                method = HttpMethod.Get
            }

            // Only an exact 200 counts as success; any other status, even 201 or 204, becomes an
            // Error carrying that code and its description.
            return if (response.status.value == HttpStatusCode.OK.value) {
                // The target type is nullable, so Success may carry null and callers must check
                // the data before use.
                val data: SecondaryNetworkTypeResponse? =
                    response.body()
                BaseResponse.Success(data)
            } else {
                BaseResponse.Error(
                    response.status.value, response.status.description
                )
            }
        } catch (e: Exception) {
            // Every exception is logged before it is turned into an Error, so this method returns
            // a BaseResponse instead of throwing.
            logger.logE(throwable = e)

            // No-host, request-timeout and socket-timeout failures all report 408, so callers can
            // treat them as one "unreachable" case; any other failure, including a body that fails
            // to parse, gives an error with only the message "exception".
            when (e) {
                is UnknownHostException, is HttpRequestTimeoutException, is SocketTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value, "exception"
                    )
                }
                else -> BaseResponse.Error(
                    message = "exception"
                )
            }
        }
    }

    /**
     * Same flow as getSecondNetTypeAPI: a GET with only the Authorization header, 200 as success,
     * and the same exception mapping.
     */
    suspend fun getSeconNetAPI(token: String): BaseResponse<SecondaryNetworkResponse> {
        return try {
            val url = Endpoints.MAP_V1_ADD_NETWORK_SECONDARY_TYPE_LIST.url
            val response = ktorClient.httpClient.get {
                url(url)
                header("Authorization", token)
                method = HttpMethod.Get
            }

            return if (response.status.value == HttpStatusCode.OK.value) {
                val data: SecondaryNetworkResponse? =
                    response.body()
                BaseResponse.Success(data)
            } else {
                BaseResponse.Error(
                    response.status.value, response.status.description
                )
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)

            when (e) {
                is UnknownHostException, is HttpRequestTimeoutException, is SocketTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value, "exception"
                    )
                }
                else -> BaseResponse.Error(
                    message = "exception"
                )
            }
        }
    }

    /**
     * Fetches one secondary network entry with a GET request, using eventId to select it.
     */
    suspend fun getSecoNetSingleResAPI(token: String,eventId:String): BaseResponse<SecondaryNetwSingleResponse> {
        return try {
            val url = Endpoints.MAP_V2_SECONDARY_NETWORK_SINGLE.url
            val response = ktorClient.httpClient.get {
                url(url)
                // eventId is sent as a query parameter and is not checked here, so an empty value
                // is still sent as it is.
                parameter("eventId",eventId)
                header("Authorization", token)
                method = HttpMethod.Get
            }

            return if (response.status.value == HttpStatusCode.OK.value) {
                val data: SecondaryNetwSingleResponse? =
                    response.body()
                BaseResponse.Success(data)
            } else {
                BaseResponse.Error(
                    response.status.value, response.status.description
                )
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)

            when (e) {
                is UnknownHostException, is HttpRequestTimeoutException, is SocketTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value, "exception"
                    )
                }
                else -> BaseResponse.Error(
                    message = "exception"
                )
            }
        }
    }

    /**
     * Sends the SecondaryAddResponse as the PUT body and, on 200, reads the reply back as the same
     * type.
     */
    suspend fun addSecondaryNetwork(token: String,secondaryAddResponse:SecondaryAddResponse): BaseResponse<SecondaryAddResponse> {
        return try {
            val url = Endpoints.MAP_V2_SECONDARY_NETWORK_ADD.url
            val response = ktorClient.httpClient.put {
                url(url)
                // The body is serialized by the client's content negotiation, so
                // SecondaryAddResponse must be serializable by it.
                setBody(secondaryAddResponse)
                header("Authorization", token)
                method = HttpMethod.Put
            }

            // The status is checked the same way as in the GET calls, so a PUT answered with 201
            // or 204 is reported as an Error.
            return if (response.status.value == HttpStatusCode.OK.value) {
                val data: SecondaryAddResponse? =
                    response.body()
                BaseResponse.Success(data)
            } else {
                BaseResponse.Error(
                    response.status.value, response.status.description
                )
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)

            when (e) {
                is UnknownHostException, is HttpRequestTimeoutException, is SocketTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value, "exception"
                    )
                }
                else -> BaseResponse.Error(
                    message = "exception"
                )
            }
        }
    }
}
