package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networks.model.customssid.CustomSsidDeleteResponse
import com.bradavo.networks.model.customssid.CustomSsidResponse
import com.bradavo.networks.model.customssid.list.CustomSsidListResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Every call catches all exceptions and returns BaseResponse.Error, so none of these methods
 * throws to the caller.
 */
class NetworkRepository constructor(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {
    suspend fun updateCustomSsidNetwork(
        token: String,
        customSsidResponse: CustomSsidResponse,
    ): BaseResponse<CustomSsidResponse> {
        return try {
            // Add, get and delete all target the same MAP_V1_ADDWIFIPOOL url; only the HTTP verb
            // selects the operation.
            val response = ktorClient.httpClient.put(Endpoints.MAP_V1_ADDWIFIPOOL.url) {
                setBody(customSsidResponse)
                // The token is sent as the Authorization value exactly as given, so it must
                // already include any scheme prefix the server expects.
                header("Authorization", token)
            }
            // Only exactly 200 counts as success; any other 2xx such as 201 or 204 is returned as
            // an Error carrying that status.
            if (response.status.value == 200) {
                // The body is read as nullable, so a Success may carry null data and callers must
                // handle that.
                val data = response.body<CustomSsidResponse?>()
                BaseResponse.Success(data)
            } else {
                BaseResponse.Error(response.status.value,response.status.description)
            }
        } catch (ex: Exception) {
            logger.logE(throwable = ex)
            // UnknownHostException is grouped with the timeouts, so an unresolvable host is
            // reported to callers as 408, the same as a request that timed out.
            when (ex) {
                is UnknownHostException ,
                is SocketTimeoutException,
                is HttpRequestTimeoutException-> {
                    BaseResponse.Error(408, "exception")
                }
                else -> {
                    // Any other exception, including a failure to parse the response body, yields
                    // an error with no explicit code, so callers cannot tell it apart from other
                    // non-network failures.
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    suspend fun getCustomSsidNetwork(
        token: String,
        routerMac: String?,
        networkType: Int,
        name: String?,
        correlationId: String?,
    ): BaseResponse<CustomSsidListResponse> {
        return try {
            val response = ktorClient.httpClient.get(Endpoints.MAP_V1_ADDWIFIPOOL.url) {
                // Ktor skips a parameter whose value is null, so null routerMac, name or
                // correlationId are left out of the query rather than sent empty.
                parameter("routerMac", routerMac)
                parameter("networkType", networkType)
                parameter("name", name)
                parameter("correlationId", correlationId)
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                val data = response.body<CustomSsidListResponse?>()
                BaseResponse.Success(data)
            } else {

                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (ex: Exception) {
            logger.logE(throwable = ex)
            when (ex) {
                is UnknownHostException ,
                is SocketTimeoutException,
                is HttpRequestTimeoutException-> {
                    BaseResponse.Error(408, "exception")
                }
                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    suspend fun getCustomSsidNetworkList(
        token: String,
        routerMac: String?,
    ): BaseResponse<CustomSsidListResponse> {
        return try {
            val response = ktorClient.httpClient.get(Endpoints.MAP_V1_GETWIFIPOOLLIST.url) {
                parameter("routerMac", routerMac)
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                val data = response.body<CustomSsidListResponse?>()
                BaseResponse.Success(data)
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (ex: Exception) {
            logger.logE(throwable = ex)
            when (ex) {
                is UnknownHostException ,
                is SocketTimeoutException,
                is HttpRequestTimeoutException-> {
                    BaseResponse.Error(408, "exception")
                }
                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    suspend fun deleteCustomSsidNetwork(
        token: String,
        customSsidDeleteResponse: CustomSsidDeleteResponse
    ): BaseResponse<CommonResponse> {

        return try {
            // The delete request carries a JSON body, which some servers and proxies drop for
            // DELETE.
            val response = ktorClient.httpClient.delete(Endpoints.MAP_V1_ADDWIFIPOOL.url) {
                setBody(customSsidDeleteResponse)
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                val data = response.body<CommonResponse?>()
                BaseResponse.Success(data)
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (ex: Exception) {
            logger.logE(throwable = ex)
            when (ex) {
                is UnknownHostException ,
                is SocketTimeoutException,
                is HttpRequestTimeoutException-> {
                    BaseResponse.Error(408, "exception")
                }
                else -> {
                    BaseResponse.Error(message = "exception")
                }

            }
        }
    }
}
