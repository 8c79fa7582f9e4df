package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorApigeeClient
import com.bradavo.networks.model.ApigeeNetworkPasswordResponse
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networks.model.NetworkListResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Wraps the network endpoints. Each call returns a BaseResponse and never throws to the caller,
 * because every exception is logged and turned into an Error.
 */
class NetworkRepository(
    private val ktorApigeeClient: KtorApigeeClient,
    private val logger: ILogger
) {

    suspend fun apigeeNetworkList(
        token: String,
        orgId: String,
        clientId: String,
        fsanNumber: String
    ): BaseResponse<NetworkListResponse> {
        return try {
            // Each replace leaves the URL unchanged if its placeholder is absent, so both must
            // match the template exactly, including the case of "{orgID}".
            val response = ktorApigeeClient.httpClient.get(
                Endpoints.APIGEE_V1_CSC_NETWORK_LIST.url.replace("{orgID}", orgId)
                    .replace("{SN}", fsanNumber)
            ) {
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                // The list is always requested with forceRefresh set to true.
                parameter("forceRefresh", true)
            }
            // Only exactly 200 counts as success; other 2xx codes such as 201 or 204 fall into the
            // error branch.
            if (response.status.value == 200) {
                // The body is read as nullable, so a Success may hold null data and callers must
                // handle that.
                BaseResponse.Success(data = response.body<NetworkListResponse?>())
            } else {
                // The HTTP reason phrase becomes the error message, for example 404 with "Not
                // Found".
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (exception: Exception) {
            logger.logE(exception = exception)
            // Unreachable host, socket timeout and Ktor request timeout are all reported as 408,
            // so callers see "no network" and "too slow" as the same status.
            if (exception is UnknownHostException || exception is SocketTimeoutException || exception is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                // Any other failure carries no status code, only the fixed text "exception", and
                // the logged exception above is the only place the cause survives.
                BaseResponse.Error(message = "exception")
            }
        }
    }
    suspend fun apigeeEquipmentReboot(
        token: String,
        clientId: String,
        fsanNumber: String
    ): BaseResponse<CommonResponse> {
        return try {
            val response = ktorApigeeClient.httpClient.post(
                Endpoints.APIGEE_V1_CSC_EQUIPMENT_REBOOT.url
            ) {
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                // Unlike the other calls, reboot takes the serial number as a query parameter
                // rather than substituting it into the path, and sends no organisation id.
                parameter("serialNumber", fsanNumber)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(data = response.body<CommonResponse?>())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (exception: Exception) {
            logger.logE(exception = exception)
            if (exception is UnknownHostException || exception is SocketTimeoutException || exception is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }
    suspend fun apigeeNetworkListUpdate(
        token: String,
        orgId: String,
        clientId: String,
        fsanNumber: String,
        networkListResponse: String
    ): BaseResponse<CommonResponse> {
        return try {
            val response = ktorApigeeClient.httpClient.put(
                Endpoints.APIGEE_V1_CSC_NETWORK_LIST_UPDATE.url.replace("{orgID}", orgId)
                    .replace("{SN}", fsanNumber)
            ) {
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                // The caller passes the full updated list as an already serialized string, which
                // is sent unchanged as the request body.
                setBody(body = networkListResponse)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(data = response.body<CommonResponse?>())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (exception: Exception) {
            logger.logE(exception = exception)
            if (exception is UnknownHostException || exception is SocketTimeoutException || exception is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }
    suspend fun apigeeNetworkPassword(
        token: String,
        orgId: String,
        clientId: String,
        fsanNumber: String,
        ssidType: String,
        id: String
    ): BaseResponse<ApigeeNetworkPasswordResponse> {
        return try {
            val response = ktorApigeeClient.httpClient.get(
                Endpoints.APIGEE_V1_CSC_NETWORK_PASSWORD.url.replace("{orgID}", orgId)
                    .replace("{SN}", fsanNumber)
            ) {
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                // The organisation id and serial number go both into the path and into the query
                // string, so the two must stay the same.
                parameter("orgId", orgId)
                parameter("serialNumber", fsanNumber)
                parameter("ssidType", ssidType)
                parameter("id", id)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(data = response.body<ApigeeNetworkPasswordResponse?>())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (exception: Exception) {
            logger.logE(exception = exception)
            if (exception is UnknownHostException || exception is SocketTimeoutException || exception is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }
}
