package com.bradavo.security.repo

import android.app.Application
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.di.KtorNetworkLib
import com.bradavo.network.ktor.KtorClient
import com.bradavo.security.model.SecurityProofOfOperation
import com.bradavo.security.model.SecuritySettingsRequestModel
import com.bradavo.security.model.SecuritySettingsResponseModel
import com.bradavo.security.model.SecuritySummaryModel
import com.bradavo.security.model.SkipAllRequestBody
import com.bradavo.security.model.SkippedDevicesModel
import com.bradavo.security.model.TrustedListModel
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Network security calls (written from the securityui ViewModels and Endpoints, in the style of
 * AlertsRepository). Every call is a suspend function that throws only cancellation to the
 * caller: failures are logged and turned into BaseResponse.Error. Reads parse a BaseError body on a
 * non-200 reply; changes report the HTTP status.
 */
class SecurityRepository(application: Application) {
    val ktorClient: KtorClient = KtorNetworkLib.getKtorClient()
    private val logger: ILogger = (application as IBradavoApplication).getLogger()

    /** Security summary and threat graph of [type] (AV, IPS, WG) over [filter] (7days, 4weeks). */
    suspend fun getSecuritySummary(token: String, type: String, filter: String): BaseResponse<SecuritySummaryModel> =
        read {
            ktorClient.getHttpClient().get {
                url(Endpoints.MAP_V2_SECURITY_SUMMARY.url)
                header("Authorization", token)
                parameter("type", type)
                parameter("filter", filter)
            }
        }

    /** Proof of operation counters. */
    suspend fun getSecurityProofOfOperation(token: String): BaseResponse<SecurityProofOfOperation> =
        read {
            ktorClient.getHttpClient().get {
                url(Endpoints.MAP_V1_SECURITY_PROOF_OF_OPERATION.url)
                header("Authorization", token)
            }
        }

    /** Intrusion (security) settings of the router. */
    suspend fun getSecuritySettings(token: String): BaseResponse<SecuritySettingsResponseModel> =
        read {
            ktorClient.getHttpClient().get {
                url(Endpoints.MAP_V1_SECURITY_SETTINGS_LIST.url)
                header("Authorization", token)
            }
        }

    suspend fun setSecuritySettings(token: String, request: SecuritySettingsRequestModel): BaseResponse<HttpResponse> =
        change {
            ktorClient.getHttpClient().post {
                url(Endpoints.MAP_V1_SECURITY_SETTINGS_SET.url)
                header("Authorization", token)
                setBody(request)
            }
        }

    /** Trusted (whitelisted) alerts; an empty [type] asks for all of them. */
    suspend fun getTrustedList(token: String, type: String): BaseResponse<TrustedListModel> =
        read {
            ktorClient.getHttpClient().get {
                url(Endpoints.MAP_V1_SECURITY_LOG_WHITELIST.url)
                header("Authorization", token)
                parameter("type", type)
            }
        }

    suspend fun removeFromTrustedList(token: String, signatureId: String): BaseResponse<HttpResponse> =
        change {
            ktorClient.getHttpClient().delete {
                url(Endpoints.MAP_V1_SECURITY_LOG_WHITELIST_REMOVE.url)
                header("Authorization", token)
                parameter("signatureId", signatureId)
            }
        }

    /** Devices by category (the map key is the category type). */
    suspend fun getSkippedDevicesList(token: String): BaseResponse<Map<String, List<SkippedDevicesModel>>> =
        read {
            ktorClient.getHttpClient().get {
                url(Endpoints.MAP_V1_SECURITY_SKIP_STATION_LIST.url)
                header("Authorization", token)
            }
        }

    suspend fun setAllDevicesSkippedStatus(token: String, skip: Boolean): BaseResponse<HttpResponse> =
        change {
            ktorClient.getHttpClient().post {
                url(Endpoints.MAP_V1_SECURITY_SKIP_STATION_SET_ALL.url)
                header("Authorization", token)
                setBody(SkipAllRequestBody(skip))
            }
        }

    suspend fun setDeviceSkippedStatus(token: String, deviceId: String, skip: Boolean): BaseResponse<HttpResponse> =
        change {
            ktorClient.getHttpClient().post {
                url(Endpoints.MAP_V1_SECURITY_SKIP_STATION_SET.url)
                header("Authorization", token)
                parameter("deviceId", deviceId)
                parameter("skip", skip)
            }
        }

    /** A read: 200 gives the parsed body, anything else the server's BaseError. */
    private suspend inline fun <reified T> read(request: () -> HttpResponse): BaseResponse<T> = try {
        val response = request()
        if (response.status.value == 200) {
            BaseResponse.Success(response.body<T>())
        } else {
            val error = response.body<BaseError>()
            BaseResponse.Error(error.errorType.toInt(), error.errorDesc)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        failure(e)
    }

    /** A change: 200 gives the response, anything else its status code and reason phrase. */
    private suspend inline fun change(request: () -> HttpResponse): BaseResponse<HttpResponse> = try {
        val response = request()
        if (response.status.value == 200) {
            BaseResponse.Success(response)
        } else {
            BaseResponse.Error(response.status.value, response.status.description)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        failure(e)
    }

    /** Unreachable host or any timeout is 408, anything else the default code. */
    private fun <T> failure(e: Exception): BaseResponse<T> {
        logger.logE(throwable = e)
        return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
            BaseResponse.Error(408, "exception")
        else
            BaseResponse.Error(msg = "exception")
    }
}
