package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorApigeeClient
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.RouterAgentListResponse
import com.bradavo.networks.model.RunSpeedTestResponse
import com.bradavo.networks.model.RunSpeedTestResultResponseItem
import com.bradavo.networks.model.ServifyResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import java.net.SocketTimeoutException
import java.net.UnknownHostException

// Starting a speed test, reading its results, and fetching router agent and
// servify details each return a BaseResponse that wraps the outcome; any
// failure is logged and turned into an error response.
class NetworkRepository(
    private val ktorClient: KtorClient,
    private val ktorApigeeClient: KtorApigeeClient,
    private val logger: ILogger,
) {
    // The requested type is not sent; the test always runs as "tr143".
    suspend fun runSpeedTest(
        token: String?,
        clientId: String?,
        fsanNumber: String?,
        type: String?
    ): BaseResponse<RunSpeedTestResponse> {
        return try {
            // config builds a separate client from the shared Apigee one, so the five-minute
            // timeouts apply only to starting a speed test and leave other calls on the shared
            // settings.
            val client = ktorApigeeClient.httpClient.config {
                install(HttpTimeout) {
                    // 5 * 60 * 1000 = 300000 ms, five minutes, used for socket, request and
                    // connect alike.
                    socketTimeoutMillis = 5 * 60 * 1000
                    requestTimeoutMillis = 5 * 60 * 1000
                    connectTimeoutMillis = 5 * 60 * 1000
                }
            }
            val response: HttpResponse =
                client.request(Endpoints.APIGEE_V1_CSC_RUN_SPEED_TEST.url) {
                    header("X-Bradavo-Accesstoken", token)
                    header("X-Bradavo-Clientid", clientId)
                    parameter("sn", fsanNumber)
                    parameter("type", "tr143")
                    method = HttpMethod.Post
                }
            // Only 200 counts as success; any other status, including other 2xx codes, becomes an
            // Error carrying the code and its description.
            if (response.status.value == 200) {
                // The nullable body type lets Success hold null rather than forcing a non-null
                // result.
                val result = response.body<RunSpeedTestResponse?>()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            // Every exception is logged before it is mapped, so nothing is rethrown to the caller.
            logger.logE(throwable = e)
            // Unknown host and both timeout kinds are reported as 408 so callers can treat them as
            // connectivity problems; every other exception becomes an Error with only the message
            // set.
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException ->
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    suspend fun runSpeedTestResults(
        token: String?,
        clientId: String?,
        fsanNumber: String?,
    ): BaseResponse<List<RunSpeedTestResultResponseItem>> {
        return try {
            val response: HttpResponse =
                ktorApigeeClient.httpClient.request(Endpoints.APIGEE_V1_CSC_RUN_SPEED_TEST_RESULTS.url) {
                    header("X-Bradavo-Accesstoken", token)
                    header("X-Bradavo-Clientid", clientId)
                    // Results are looked up by the same "sn" value used to start the test.
                    parameter("sn", fsanNumber)
                    method = HttpMethod.Get
                }
            if (response.status.value == 200) {
                // The list type is read through body, so a 200 response whose body cannot be read
                // as that list fails here and ends in the generic exception error.
                val result = response.body<List<RunSpeedTestResultResponseItem>?>()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException ->
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    suspend fun routerAgentList(
        token: String?,
        routerId: String?,
    ): BaseResponse<RouterAgentListResponse> {
        return try {
            val response: HttpResponse =
                ktorClient.httpClient.request(Endpoints.MAP_V1_AGENT_LIST.url) {
                    // A null routerId is passed to parameter unchanged; this method does not check
                    // it first.
                    parameter("routerId", routerId)
                    header("Authorization", token)
                    method = HttpMethod.Get
                }
            if (response.status.value == 200) {
                val result = response.body<RouterAgentListResponse?>()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException ->
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    suspend fun servifyDetail(
        token: String?,
        userId: String?
    ): BaseResponse<ServifyResponse> {

        return try {
            val response: HttpResponse =
                ktorClient.httpClient.request(Endpoints.MAP_V2_SERVIFY.url) {
                    parameter("userId", userId)
                    header("Authorization", token)
                    method = HttpMethod.Get
                }
            if (response.status.value == 200) {
                val result = response.body<ServifyResponse?>()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException ->
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

}
