package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorApigeeClient
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.FeatureAvailabilty
import com.bradavo.networks.model.RetryEquipmentRequestBody
import com.bradavo.networks.model.RouterMapDetailResponseModel
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Wraps the router map and Apigee calls so that each one returns a BaseResponse and never throws a
 * failed request to the caller; every failure is logged first.
 */
class NetworkRepository(
    private val ktorClient: KtorClient,
    private val ktorApigeeClient: KtorApigeeClient,
    private val logger: ILogger
) {

    /**
     * Fetches the speed test capability of the device with the given serial number
     * for the given subscriber from the Apigee endpoint.
     */
    suspend fun apigeeDeviceCapability(
        token: String,
        clientId: String,
        fsanNumber: String,
        subscriberId: String
    ): BaseResponse<FeatureAvailabilty> {
        return try {
            // This call uses the Apigee client and sends the token and client id in custom headers
            // rather than in Authorization.
            val httpClient = ktorApigeeClient.httpClient
            val url = Endpoints.APIGEE_V1_CSC_SPEED_TEST_CAPABILITY.url
            val request = HttpRequestBuilder().apply {
                url(url)
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                parameter("serialNumber", fsanNumber)
                parameter("subscriberId", subscriberId)
                method = HttpMethod.Get
            }
            val response = httpClient.request(request)
            // Only 200 counts as success. Any other status, including other 2xx codes such as 204,
            // becomes an Error carrying that code and its description.
            when (response.status.value) {
                // Reading the body happens inside the try, so a body that cannot be read into
                // FeatureAvailabilty is caught below and returned as an Error with no status code.
                HttpStatusCode.OK.value -> BaseResponse.Success(response.body())
                else -> {
                    BaseResponse.Error(response.status.value, response.status.description)
                }
            }
        } catch (ex: Exception) {
            logger.logE(th = ex)
            // An unknown host is grouped with the timeouts, so callers see 408 both when the
            // network is down and when the request is slow, and cannot tell the two apart.
            when (ex) {
                is UnknownHostException,
                is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> {
                    // No status code is passed here, so BaseResponse.Error uses its own default
                    // for every other failure.
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    /**
     * Deletes the equipment with the given MAC address from the given router
     * through a DELETE call.
     */
    suspend fun deleteEquipment(token: String, rgRouterId: String, macAddr: String): BaseResponse<HttpResponse> {
        return try {
            val httpClient = ktorClient.httpClient
            val url = Endpoints.MAP_V2_ROUTER_EQUIPMENT_DELETE.url
            val request = HttpRequestBuilder().apply {
                url(url)
                // The token is sent exactly as passed; no scheme prefix is added here, so the
                // caller must supply the full header value.
                header(HttpHeaders.Authorization, token)
                parameter("rgRouterId", rgRouterId)
                parameter("macAddr", macAddr)
                method = HttpMethod.Delete
            }
            val response = httpClient.request(request)

            when (response.status.value) {
                // On 200 the body is read as HttpResponse, which is the same type this function
                // returns in Success.
                HttpStatusCode.OK.value -> BaseResponse.Success(response.body())
                else -> {
                    BaseResponse.Error(response.status.value, response.status.description)
                }
            }
        } catch (ex: Exception) {
            logger.logE(th = ex)
            when (ex) {
                is UnknownHostException,
                is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    /**
     * Fetches the details of the equipment identified by the given MAC address.
     */
    suspend fun getEquipment(
        token: String,
        macAddr: String
    ): BaseResponse<RouterMapDetailResponseModel> {
        return try {
            val httpClient = ktorClient.httpClient
            val url = Endpoints.MAP_V2_ROUTER_EQUIPMENT_GET.url
            val request = HttpRequestBuilder().apply {
                url(url)
                header(HttpHeaders.Authorization, token)
                parameter("macAddr", macAddr)
                method = HttpMethod.Get
            }
            val response = httpClient.request(request)

            when (response.status.value) {
                // A body that cannot be read as RouterMapDetailResponseModel fails inside the try
                // and is returned as an Error without a status code.
                HttpStatusCode.OK.value -> BaseResponse.Success(response.body())
                else -> {
                    BaseResponse.Error(response.status.value, response.status.description)
                }
            }
        } catch (ex: java.lang.Exception) {
            logger.logE(th = ex)
            when (ex) {
                is UnknownHostException,
                is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    /**
     * Asks again for the equipment with the given MAC address on the given router
     * through a PUT call.
     */
    suspend fun retryEquipment(token: String, rgRouterId: String, macAddr: String): BaseResponse<HttpResponse> {
        return try {
            val httpClient = ktorClient.httpClient
            val url = Endpoints.MAP_V2_ROUTER_EQUIPMENT_RETRY.url
            val request = HttpRequestBuilder().apply {
                url(url)
                // Unlike delete, which sends these values as query parameters, retry sends the
                // router id and MAC address in a request body. That depends on the client having a
                // content type and serializer for RetryEquipmentRequestBody.
                setBody(RetryEquipmentRequestBody(rgRouterId, macAddr))
                header(HttpHeaders.Authorization, token)
                method = HttpMethod.Put
            }
            val response = httpClient.request(request)

            when (response.status.value) {
                HttpStatusCode.OK.value -> BaseResponse.Success(response.body())
                else -> {
                    BaseResponse.Error(response.status.value, response.status.description)
                }
            }
        } catch (ex: Exception) {
            logger.logE(th = ex)
            when (ex) {
                is UnknownHostException,
                is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    // As in the other calls, an unknown host also maps to 408.
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

}
