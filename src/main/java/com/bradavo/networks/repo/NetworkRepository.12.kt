package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.DeviceListResponse
import com.bradavo.networks.model.EncryptionTypeResponse
import com.bradavo.networks.model.FeaturesResponse
import com.bradavo.networks.model.NetworkMapModelResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import java.net.SocketTimeoutException
import java.net.UnknownHostException

// Suspending network calls that fetch network usage, the network map, features and encryption type from the API.
class NetworkRepository(private val ktorClient: KtorClient, private val logger: ILogger) {
    /**
     * Returns a result wrapper instead of throwing; the three other calls follow the same status
     * and exception mapping.
     */
    suspend fun networkUsageList(token: String, deviceType: String): BaseResponse<DeviceListResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.get(Endpoints.MAP_V1_NETWORK_USAGE.url) {
                    // The token is sent unchanged as the Authorization value, so it must already
                    // include any scheme prefix the server expects.
                    header("Authorization", token)
                    // The device type goes out as the "type" query parameter, for example
                    // "?type=router" for a deviceType of "router".
                    parameter("type", deviceType)
                }
            // Only status 200 counts as success; other 2xx codes such as 201 or 204 are returned
            // as errors with the server's status code and description.
            if (response.status.value == 200) {
                // The declared type is nullable, so Success can carry a null body and callers must
                // check for it.
                val result: DeviceListResponse? = response.body()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Host-lookup failures and both socket and request timeouts all map to code 408, so
            // callers can treat them alike as a connectivity problem; any other exception gets the
            // error's default code. Each catch covers any Exception, so the call never throws to
            // its caller.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) BaseResponse.Error(408, "exception") else BaseResponse.Error(
                message = "exception"
            )
        }
    }

    /**
     * Unlike the other calls, this one reads the v2 endpoint.
     */
    suspend fun uiMyNetworkMapUi(token: String): BaseResponse<NetworkMapModelResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.get(Endpoints.MAP_V2_MOBILE_ROUTER_MAP.url) {
                    header("Authorization", token)
                }
            if (response.status.value == 200) {
                val result: NetworkMapModelResponse? = response.body()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) BaseResponse.Error(408, "exception") else BaseResponse.Error(
                message = "exception"
            )
        }
    }

    suspend fun getFeaturesAPI(token: String): BaseResponse<FeaturesResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.get(Endpoints.MAP_V1_ADD_NETWORK_AVAILABILITY.url) {
                    header("Authorization", token)
                }
            if (response.status.value == 200) {
                val result: FeaturesResponse? = response.body()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) BaseResponse.Error(408, "exception") else BaseResponse.Error(
                message = "exception"
            )
        }
    }

    suspend fun encryptionTypeAPICall(token: String): BaseResponse<EncryptionTypeResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.get(Endpoints.MAP_V1_ADD_NETWORK_ENCRYPTION_TYPE.url) {
                    header("Authorization", token)
                }
            if (response.status.value == 200) {
                val result: EncryptionTypeResponse? = response.body()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) BaseResponse.Error(408, "exception") else BaseResponse.Error(
                message = "exception"
            )
        }
    }

}
