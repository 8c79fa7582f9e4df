package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.RebootEquipmentRequestBody
import com.bradavo.networks.model.SpeedTestResultResponseModel
import com.bradavo.networks.model.SpeedTestTopologyResponseModel
import com.bradavo.networks.model.SpeedtestStartResponseModel
import com.bradavo.networks.model.UpdateNameResponseModel
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Each call sends the token unchanged as the Authorization header and wraps the outcome in
 * BaseResponse instead of throwing.
 */
class NetworkRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {

    suspend fun routerUpdateName(
        token: String,
        updateNameResponseModel: UpdateNameResponseModel?,
    ): BaseResponse<UpdateNameResponseModel> {
        return try {
            val response: HttpResponse = ktorClient.httpClient.post {
                url(Endpoints.MAP_V2_ROUTER_UPDATE_NAME.url)
                // A null model is still passed to setBody; the request is sent either way.
                setBody(updateNameResponseModel)
                header("Authorization", token)
            }
            // Only status 200 counts as success; any other code, including 201 or 204, is reported
            // as an Error carrying the status value and description.
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            // Every failure is logged before being turned into an Error; nothing is rethrown, so
            // callers only ever see a BaseResponse.
            logger.logE(exception = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    suspend fun speedTestTopology(
        token: String,
    ): BaseResponse<SpeedTestTopologyResponseModel> {
        return try {
            val response: HttpResponse = ktorClient.httpClient.get {
                url(Endpoints.MAP_V2_SPEEDTEST_TOPOLOGY.url)
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            logger.logE(exception = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    suspend fun speedTestStart(
        token: String, routerId: String
    ): BaseResponse<SpeedtestStartResponseModel> {
        return try {
            val response: HttpResponse = ktorClient.httpClient.post {
                url(Endpoints.MAP_V1_SPEEDTEST_START.url)
                // The start request reuses RebootEquipmentRequestBody to carry the routerId in the
                // body.
                setBody(RebootEquipmentRequestBody(routerId))
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            logger.logE(exception = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    suspend fun speedTestResult(
        token: String, routerId: String
    ): BaseResponse<SpeedTestResultResponseModel> {
        return try {
            val response: HttpResponse = ktorClient.httpClient.get {
                url(Endpoints.MAP_V1_SPEEDTEST_RESULT.url)
                // Unlike the start call, the result call sends routerId as a query parameter, not
                // in the body.
                parameter("routerId", routerId)
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            logger.logE(exception = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }
}
