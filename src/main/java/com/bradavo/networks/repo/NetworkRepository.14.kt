package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.GuestWifiEntity
import com.bradavo.networks.model.SecondaryAddResponse
import com.bradavo.networks.model.SecondaryUpdateResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import java.net.SocketTimeoutException
import java.net.UnknownHostException

// Suspending network calls that send a secondary network update and a guest network add
// and map the server's reply to a BaseResponse.
class NetworkRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger,
) {

    /**
     * Sends the secondary network update as a POST with the token as the raw Authorization header
     * value; never throws, failures come back as BaseResponse.Error.
     */
    suspend fun secondaryUpdateEntityApi(
        token: String,
        secondaryAddResponse: SecondaryAddResponse
    ): BaseResponse<SecondaryUpdateResponse> {
        return try {
            val response = ktorClient.httpClient.post {
                url(Endpoints.MAP_V2_SECONDARY_NETWORK_UPDATE.url)
                setBody(secondaryAddResponse)
                header(HttpHeaders.Authorization, token)
            }
            if (response.status.value == 200) {
                // The body may be null, so Success can carry null data even on a 200.
                val data: SecondaryUpdateResponse? = response.body<SecondaryUpdateResponse?>()
                BaseResponse.Success(data = data)
            } else {
                // Any non-200 status, including other 2xx codes, is read as a BaseError; toInt()
                // throws on a non-numeric errorType, which the catch below turns into a generic
                // error.
                val errorCode = response.body<BaseError>().errorType.toInt()
                BaseResponse.Error(code = errorCode, desc = response.body<BaseError>().errorDesc)
            }

        } catch (e: Exception) {
            // Every exception lands here, including body parsing failures from either branch
            // above, so it is logged before being folded into an Error.
            logger.logE(exception = e)
            // DNS failure and both socket and request timeouts all map to code 408, so callers can
            // treat an unreachable host like a timeout; every other exception keeps the default
            // code.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(code = 408, desc = "" + "exception")
            } else {
                BaseResponse.Error(desc = "" + "exception")
            }
        }
    }

    /**
     * Same flow as the secondary update but uses PUT, and a 200 reply echoes a GuestWifiEntity.
     */
    suspend fun addGuestNetworkAPI(
        token: String,
        guestWifiEntity: GuestWifiEntity
    ): BaseResponse<GuestWifiEntity> {
        return try {
            val response = ktorClient.httpClient.put {
                url(Endpoints.MAP_V2_GUEST_NETWORK_ADD.url)
                setBody(guestWifiEntity)
                header(HttpHeaders.Authorization, token)
            }
            if (response.status.value == 200) {
                val body = response.body<GuestWifiEntity?>()
                BaseResponse.Success(data = body)
            } else {
                val errorCode = response.body<BaseError>().errorType.toInt()
                BaseResponse.Error(code = errorCode, desc = response.body<BaseError>().errorDesc)
            }

        } catch (e: Exception) {
            logger.logE(exception = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(code = 408, desc = "" + "exception")
            } else {
                BaseResponse.Error(desc = "" + "exception")
            }
        }
    }

}
