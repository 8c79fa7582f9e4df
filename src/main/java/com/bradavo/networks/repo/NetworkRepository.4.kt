package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorApigeeClient
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.ApigeeDeviceLatencyResultResponse
import com.bradavo.networks.model.ApigeeDeviceRunLatencyTestResponse
import com.bradavo.networks.model.ApigeeSubscriberSearchResponse
import com.bradavo.networks.model.CommonResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Map calls go through ktorClient with an Authorization header; Apigee calls go through
 * ktorApigeeClient with access-token and client-id headers.
 */
class NetworkRepository(
    private val ktorClient: KtorClient,
    private val ktorApigeeClient: KtorApigeeClient,
    private val logger: ILogger
) {

    /**
     * Despite its name this sends a DELETE for the router's speed test history, not a read.
     */
    suspend fun speedTestHistory(token: String, routerId: String): BaseResponse<CommonResponse> {
        return try {
            val httpClient = ktorClient.httpClient
            val response: HttpResponse = httpClient.request {
                url(Endpoints.MAP_V2_SPEEDTEST_HISTORY.url)
                method = HttpMethod.Delete
                header("Authorization", token)
                parameter("routerId", routerId)
            }
            // Only exactly 200 counts as success; any other status, including other 2xx codes,
            // becomes an Error carrying the status code and its description.
            if (response.status.value == 200) {
                // body() deserializes into the declared return type; a parse failure throws and
                // lands in the catch, returning the generic error.
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {

            // The exception is logged before it is mapped, since the returned Error keeps only a
            // code and a fixed message.
            logger.logE(throwable = e)

            // Network timeouts and unreachable hosts are reported as 408
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }

        }
    }

    suspend fun apigeeSubscriberSearch(
        token: String,
        clientId: String,
        subscriberId: String
    ): BaseResponse<ApigeeSubscriberSearchResponse> {
        return try {
            val httpClient = ktorApigeeClient.httpClient
            val response: HttpResponse = httpClient.prepareRequest {
                url(Endpoints.APIGEE_V1_CSC_SUBSCRIBER_SEARCH.url)
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                // Filters on a single subscriber id and asks for page 1 of size 1, so at most one
                // match comes back.
                parameter("filter","subscriberid:${subscriberId}")
                parameter("pageNumber","1")
                parameter("pageSize","1")
                method = HttpMethod.Get
            }.execute()
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {

            logger.logE(throwable = e)

            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }

        }
    }

    /**
     * Despite its name this POSTs to start a latency test for the serial number and waits for the
     * run to finish.
     */
    suspend fun apigeeDeviceLatencyTestStatus(
        token: String,
        clientId: String,
        fsanNumber: String
    ): BaseResponse<ApigeeDeviceRunLatencyTestResponse> {
        return try {
            val httpClient = ktorApigeeClient.httpClient
            // The latency test runs long, so this request gets its own extended timeouts
            val updatedHttpClient = httpClient.config {
                install(HttpTimeout) {
                    socketTimeoutMillis = 300000
                    requestTimeoutMillis = 300000
                    connectTimeoutMillis = 300000
                }
            }
            val response: HttpResponse = updatedHttpClient.prepareRequest {
                url(Endpoints.APIGEE_V1_CSC_DEVICE_RUN_LATENCY_TEST.url)
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                parameter("sn", fsanNumber)
                method = HttpMethod.Post
            }.execute()
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {

            logger.logE(throwable = e)

            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }

        }
    }

    /**
     * Fetches stored latency test results for the serial number; the response body is read as a
     * list.
     */
    suspend fun apigeeDeviceLatencyTestResult(
        token: String,
        clientId: String,
        fsanNumber: String
    ): BaseResponse<List<ApigeeDeviceLatencyResultResponse>> {
        return try {
            val httpClient = ktorApigeeClient.httpClient
            val response: HttpResponse = httpClient.prepareRequest {
                url(Endpoints.APIGEE_V1_CSC_DEVICE_LATENCY_TEST_RESULT.url)
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                parameter("sn", fsanNumber)
                method = HttpMethod.Get
            }.execute()
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {

            logger.logE(throwable = e)

            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }

        }
    }

}
