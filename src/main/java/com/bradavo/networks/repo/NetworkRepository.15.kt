package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.GuestWifiEntity
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.delete
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class NetworkRepository(private val ktorClient: KtorClient,private val logger: ILogger) {

    suspend fun updateGuestNetworkAPI(
        token: String,
        guestWifiEntity: GuestWifiEntity,
    ): BaseResponse<GuestWifiEntity> {
        // Every exception, including one thrown while reading a response body, is caught and
        // turned into a BaseResponse.Error, so this never throws to the caller.
        return try {
            val resp: HttpResponse = ktorClient.httpClient.post(
                urlString = Endpoints.MAP_V2_GUEST_NETWORK_UPDATE.url
            ) {

                // The token is sent as the whole Authorization value, so it must already carry any
                // scheme prefix.
                header("Authorization", token)
                setBody(guestWifiEntity)
            }

            // Only status 200 counts as success; any other status, including other 2xx codes, is
            // read as a BaseError body, whose errorType must hold an integer or toInt throws.
            when (resp.status.value) {
                200 -> {
                    val resp = resp.body<GuestWifiEntity?>()

                    BaseResponse.Success(resp)
                }

                else -> {
                    // The error body is read once for the code and again for the description
                    BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
                }

            }
        } catch (timeOutException: Exception) {
            logger.logE(throwable = timeOutException)
            // Unreachable hosts, socket timeouts and Ktor request timeouts all map to code 408;
            // anything else, including a failure to parse the error body, yields an error without
            // a code.
            when (timeOutException) {
                is UnknownHostException,
                -> BaseResponse.Error(408, "exception")

                is SocketTimeoutException,
                -> BaseResponse.Error(408, "exception")

                is HttpRequestTimeoutException
                -> BaseResponse.Error(408, "exception")

                else -> BaseResponse.Error(message = "exception")
            }
        }

    }

    suspend fun removeNetwork(
        token: String,
        eventId: String
    ): BaseResponse<HttpResponse> {
        return try {
            val resp: HttpResponse = ktorClient.httpClient.delete(
                urlString = Endpoints.MAP_V2_REMOVE_SECONDARY_NETWORK.url
            ) {
                header("Authorization", token)
                // The network to remove is named only by the eventId query parameter.
                parameter("eventId", eventId)

            }

            // Only status 200 is success; other statuses expect a BaseError body with a numeric
            // errorType.
            if (resp.status.value == 200) {
                val resp = resp.body<HttpResponse?>()

                BaseResponse.Success(resp)
            } else {
                // The error body is read once for the code and again for the description
                BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
            }
        } catch (timeOutException: Exception) {
            logger.logE(throwable = timeOutException)
            // Unreachable hosts, socket timeouts and Ktor request timeouts all map to code 408, so
            // callers can treat them alike as a connectivity failure; any other exception yields
            // an error without that code.
            when (timeOutException) {
                is UnknownHostException,
                -> BaseResponse.Error(408, "exception")

                is SocketTimeoutException,
                -> BaseResponse.Error(408, "exception")

                is HttpRequestTimeoutException
                -> BaseResponse.Error(408, "exception")

                else -> BaseResponse.Error(message = "exception")
            }
        }

    }
}
