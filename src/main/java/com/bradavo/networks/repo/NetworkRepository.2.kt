package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.PlaceResponseModel
import com.bradavo.networks.model.RouterEncryptionTypeResponse
import com.bradavo.networks.model.RouterEquipmentResponseModel
import com.bradavo.networks.model.RouterMapDetailResponseModel
import com.bradavo.networks.model.RouterMapResponseModel
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Wraps the map-v2 router endpoints. Every call returns a BaseResponse and never throws an
 * Exception to the caller: a non-200 status or a thrown exception becomes BaseResponse.Error.
 */
class NetworkRepository(private val ktorClient: KtorClient, private val logger: ILogger) {

    /**
     * The token is sent verbatim as the Authorization header value, so any scheme prefix must
     * already be part of it.
     */
    suspend fun routerEncryptionType(token: String): BaseResponse<RouterEncryptionTypeResponse> = try {
        val response = ktorClient.httpClient.get(Endpoints.MAP_V2_ROUTER_ENCRYPTION_TYPE.url) {
            header("Authorization", token)
        }

        when (response.status.value) {
            // Only status 200 counts as success. Other 2xx codes such as 204 fall to the error
            // branch. The body is read as nullable, so data may be null.
            200 -> BaseResponse.Success(data = response.body<RouterEncryptionTypeResponse?>())
            else -> BaseResponse.Error(code = response.status.value, response.status.description)
        }
    } catch (e: Exception) {
        // The exception is logged before it is mapped, because the returned Error carries only the
        // fixed text "exception".
        logger.logE(e = e)
        // Unresolvable host, socket timeout and request timeout all map to code 408, so callers
        // can treat them alike as connectivity failures. Any other exception, including a body
        // that fails to parse, gets no explicit code.
        when (e) {
            is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                BaseResponse.Error(code = 408, "exception")
            }

            else -> {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Same status and exception mapping as routerEncryptionType.
     */
    suspend fun routerEquipment(token: String): BaseResponse<RouterEquipmentResponseModel> =
        try {
            val response = ktorClient.httpClient.get(Endpoints.MAP_V2_ROUTER_EQUIPMENT.url) {
                header("Authorization", token)
            }

            when (response.status.value) {
                200 -> BaseResponse.Success(data = response.body<RouterEquipmentResponseModel?>())
                else -> BaseResponse.Error(code = response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(code = 408, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }

    /**
     * Same status and exception mapping as routerEncryptionType.
     */
    suspend fun routerMap(token: String): BaseResponse<RouterMapResponseModel> = try {
        val response = ktorClient.httpClient.get(Endpoints.MAP_V2_ROUTER_MAP.url) {
            header("Authorization", token)
        }

        when (response.status.value) {
            200 -> BaseResponse.Success(data = response.body<RouterMapResponseModel?>())
            else -> BaseResponse.Error(code = response.status.value, response.status.description)
        }
    } catch (e: Exception) {
        logger.logE(e = e)
        when (e) {
            is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                BaseResponse.Error(code = 408, "exception")
            }

            else -> {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Same status and exception mapping as routerEncryptionType.
     */
    suspend fun routerPlace(token: String): BaseResponse<PlaceResponseModel> = try {
        val response = ktorClient.httpClient.get(Endpoints.MAP_V2_ROUTER_PLACES.url) {
            header("Authorization", token)
        }

        when (response.status.value) {
            200 -> BaseResponse.Success(data = response.body<PlaceResponseModel?>())
            else -> BaseResponse.Error(code = response.status.value, response.status.description)
        }
    } catch (e: Exception) {
        logger.logE(e = e)
        when (e) {
            is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                BaseResponse.Error(code = 408, "exception")
            }

            else -> {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Same status and exception mapping as routerEncryptionType, with routerId added as a query
     * parameter.
     */
    suspend fun routerMapDetail(
        token: String,
        routerId: String,
    ): BaseResponse<RouterMapDetailResponseModel> = try {
        val response = ktorClient.httpClient.get(Endpoints.MAP_V2_ROUTER_MAP_DETAIL.url) {
            // routerId goes into the query string as given. An empty string is still sent as an
            // empty parameter value.
            parameter("routerId", routerId)
            header("Authorization", token)
        }

        when (response.status.value) {
            200 -> BaseResponse.Success(data = response.body<RouterMapDetailResponseModel?>())
            else -> BaseResponse.Error(code = response.status.value, response.status.description)
        }
    } catch (e: Exception) {
        logger.logE(e = e)
        when (e) {
            is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                BaseResponse.Error(code = 408, "exception")
            }

            else -> {
                BaseResponse.Error(message = "exception")
            }
        }
    }
}
