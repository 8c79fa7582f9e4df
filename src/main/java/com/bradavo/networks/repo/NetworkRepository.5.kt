package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorApigeeClient
import com.bradavo.networks.model.ApigeeDeviceFeatureResponse
import com.bradavo.networks.model.ApigeeDeviceInfoResponse
import com.bradavo.networks.model.ApigeeNetworkOverviewResponse
import com.bradavo.networks.model.ApigeeSubscriberSummaryResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Each call issues one GET through the shared Apigee HttpClient and never throws. Failures are
 * logged and turned into BaseResponse.Error.
 */
class NetworkRepository(
    private val ktorApigeeClient: KtorApigeeClient,
    private val logger: ILogger
) {

    suspend fun apigeeDeviceInfo(
        token: String,
        clientId: String,
        fsanNumber: String,
        orgId: String
    ): BaseResponse<ApigeeDeviceInfoResponse> {
        try {
            // The orgID and SN placeholders are filled by plain text replacement, so the values go
            // into the path unencoded. If the template lacks a placeholder, that replace does
            // nothing.
            val urlString = Endpoints.APIGEE_V1_CSC_DEVICE_INFO.url
                .replace("{orgID}", orgId)
                .replace("{SN}", fsanNumber)
            val apigeeHttp = ktorApigeeClient.httpClient
            val response = apigeeHttp.get {
                url(urlString)
                // Every request sends the access token and client id as X-Bradavo-Accesstoken and
                // X-Bradavo-Clientid headers.
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
            }
            // Only an exact 200 counts as success; any other status, including other 2xx codes,
            // comes back as an Error carrying the status code and its description, and the body is
            // not read.
            return if(response.status.value == 200) {
                BaseResponse.Success(response.call.body())
            } else
                BaseResponse.Error(response.status.value, response.status.description)
        } catch (ex: Exception) {
            // The exception is logged before it is mapped, so the log keeps the cause that the
            // returned Error leaves out.
            logger.logE(exception = ex)
            // UnknownHostException, SocketTimeoutException and HttpRequestTimeoutException (no
            // connection or no reply in time) are reported as 408, so callers treat them alike.
            // Any other exception, including a failed body parse, returns an Error without an
            // httpCode.
            return when (ex) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> BaseResponse.Error(
                    httpCode = 408,
                    errorMessage = "exception"
                )
                else -> BaseResponse.Error(
                    errorMessage = "exception"
                )
            }
        }
    }

    suspend fun apigeeDeviceFeature(
        token: String,
        clientId: String,
        fsanNumber: String
    ): BaseResponse<ApigeeDeviceFeatureResponse> {
        try {
            val urlString = Endpoints.APIGEE_V1_CSC_DEVICE_FEATURE.url
            val apigeeHttp = ktorApigeeClient.httpClient
            val response = apigeeHttp.get {
                url(urlString)
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                // The serial number goes as the query parameter "serialNumber", not in the path.
                parameter("serialNumber", fsanNumber)
            }
            return if(response.status.value == 200) {
                BaseResponse.Success(response.call.body())
            } else
                BaseResponse.Error(response.status.value, response.status.description)
        }catch (ex: Exception) {
            logger.logE(exception = ex)
            return when (ex) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> BaseResponse.Error(
                    httpCode = 408,
                    errorMessage = "exception"
                )
                else -> BaseResponse.Error(
                    errorMessage = "exception"
                )
            }
        }
    }

    suspend fun apigeeNetworkOverview(
        token: String,
        clientId: String,
        fsanNumber: String,
        subscriberId: String
    ): BaseResponse<ApigeeNetworkOverviewResponse> {
        try {
            val urlString = Endpoints.APIGEE_V1_CSC_NETWORK_OVERVIEW.url
            val apigeeHttp = ktorApigeeClient.httpClient
            val response = apigeeHttp.get {
                url(urlString)
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                // This endpoint names the serial parameter "sn", unlike the "serialNumber" used by
                // the feature and summary calls.
                parameter("sn", fsanNumber)
                parameter("subscriberId", subscriberId)
            }
            return if(response.status.value == 200) {
                BaseResponse.Success(response.call.body())
            } else
                BaseResponse.Error(response.status.value, response.status.description)
        }catch (ex: Exception) {
            logger.logE(exception = ex)
            return when (ex) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> BaseResponse.Error(
                    httpCode = 408,
                    errorMessage = "exception"
                )
                else -> BaseResponse.Error(
                    errorMessage = "exception"
                )
            }
        }
    }

    suspend fun apigeeSubscriberSummary(
        token: String,
        clientId: String,
        fsanNumber: String
    ): BaseResponse<ApigeeSubscriberSummaryResponse> {
        try {
            val urlString = Endpoints.APIGEE_V1_CSC_SUBSCRIBER_SUMMARY.url
            val apigeeHttp = ktorApigeeClient.httpClient
            val response = apigeeHttp.get {
                url(urlString)
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                parameter("serialNumber", fsanNumber)
            }
            return if(response.status.value == 200) {
                BaseResponse.Success(response.call.body())
            } else
                BaseResponse.Error(response.status.value, response.status.description)
        }catch (ex: Exception) {
            logger.logE(exception = ex)
            return when (ex) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> BaseResponse.Error(
                    httpCode = 408,
                    errorMessage = "exception"
                )
                else -> BaseResponse.Error(
                    errorMessage = "exception"
                )
            }
        }
    }


}
