package com.bradavo.networks.repo

import android.app.Application
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseResponse
import com.bradavo.network.di.KtorNetworkLib
import com.bradavo.network.ktor.KtorApigeeClient
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networks.model.NetworkDashboardResponseModel
import com.bradavo.networks.model.RouterSsidPrimaryResponseModel
import com.bradavo.networks.model.RouterSsidPrimaryUpdateResponse
import com.bradavo.networks.model.SecondaryNetworkResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException

// Network calls that fetch and update the router and secondary network data over Ktor.
class NetworkRepository(val application: Application) {

    /**
     * Every call here goes through ktorClient; ktorApigeeClient is held but not used by this
     * class.
     */
    val ktorClient: KtorClient = KtorNetworkLib.ktorClient
    val ktorApigeeClient: KtorApigeeClient = KtorNetworkLib.ktorApigeeClient
    /**
     * Fails with ClassCastException at construction unless the Application implements
     * IBradavoApplication.
     */
    private val logger: ILogger = (application as IBradavoApplication).logger

    suspend fun uiMyNetwork(token: String?): BaseResponse<SecondaryNetworkResponse> {
        return try {
            val response = ktorClient.httpClient.get(Endpoints.MAP_V2_SECONDRY_NETWORK_LIST.url) {
                // A null token is passed through to header as given; no check is made before the
                // request.
                header("Authorization", token)
            }
            // Only an exact 200 counts as success; any other status, including other 2xx codes
            // such as 201 or 204, becomes an Error carrying the server's code and reason phrase.
            if (response.status.value != HttpURLConnection.HTTP_OK) {
                BaseResponse.Error(response.status.value, response.status.description)
            } else {
                // The body is read as nullable, so Success may wrap null and callers must check
                // its data.
                val data = response.body<SecondaryNetworkResponse?>()
                BaseResponse.Success(data)
            }
        } catch (ex: Exception) {
            logger.logE(exception = ex)
            // Unreachable host and both socket and Ktor request timeouts are folded into 408 so
            // callers can treat them alike as connectivity failures; every other exception yields
            // an Error with no explicit code.
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    suspend fun networkDashboard(token: String?): BaseResponse<NetworkDashboardResponseModel> {
        return try {
            val response = ktorClient.httpClient.get(Endpoints.MAP_V2_NETWORK_DASHBOARD.url) {
                header("Authorization", token)
            }
            if (response.status.value != HttpURLConnection.HTTP_OK) {
                BaseResponse.Error(response.status.value, response.status.description)
            } else {
                val data = response.body<NetworkDashboardResponseModel?>()
                BaseResponse.Success(data)
            }
        } catch (ex: Exception) {
            logger.logE(exception = ex)
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    suspend fun routerSsidPrimary(token: String?): BaseResponse<RouterSsidPrimaryResponseModel> {
        return try {
            val response = ktorClient.httpClient.get(Endpoints.MAP_V2_ROUTER_SSID_PRIMARY.url) {
                header("Authorization", token)
            }
            if (response.status.value != HttpURLConnection.HTTP_OK) {
                BaseResponse.Error(response.status.value, response.status.description)
            } else {
                val data = response.body<RouterSsidPrimaryResponseModel?>()
                BaseResponse.Success(data)
            }
        } catch (ex: Exception) {
            logger.logE(exception = ex)
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    suspend fun routerSsidPrimaryUpdate(token: String?, routerSsidPrimaryUpdateResponse: RouterSsidPrimaryUpdateResponse?): BaseResponse<CommonResponse> {
        return try {
            // Unlike the reads, this update is a POST whose request body is the given model, sent
            // as is even when null.
            val response = ktorClient.httpClient.post(Endpoints.MAP_V2_ROUTER_SSID_PRIMARY_UPDATE.url) {
                header("Authorization", token)
                setBody(routerSsidPrimaryUpdateResponse)
            }
            if (response.status.value != HttpURLConnection.HTTP_OK) {
                BaseResponse.Error(response.status.value, response.status.description)
            } else {
                val data = response.body<CommonResponse?>()
                BaseResponse.Success(data)
            }
        } catch (ex: Exception) {
            logger.logE(exception = ex)
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }
}
