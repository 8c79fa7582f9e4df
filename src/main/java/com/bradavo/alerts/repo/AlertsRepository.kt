/*
 * Wraps the alert, security-info and trusted-list HTTP endpoints as suspend calls that return
 * BaseResponse values instead of raw responses. Each method builds one request on the shared
 * client, with the caller's token as the Authorization header, and sends it. A status of exactly
 * 200 becomes Success, with the body decoded into the method's declared type; any other status
 * becomes Error. The two alert-fetching methods take the error code and text from a BaseError
 * payload, while the rest use the HTTP status. Methods share only the client and the logger, hold
 * no other state, and can be called in any order.
 */
package com.bradavo.alerts.repo

import android.app.Application
import com.bradavo.alerts.model.AddToTrustedListRequest
import com.bradavo.alerts.model.AlertIdRequestModel
import com.bradavo.alerts.model.AlertsResponse
import com.bradavo.alerts.model.TopVirusInfoResponse
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.di.KtorNetworkLib
import com.bradavo.network.ktor.KtorClient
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
 * Every call here is a suspend function that throws only cancellation to the caller: network,
 * parsing and conversion failures are logged and turned into BaseResponse.Error.
 */
class AlertsRepository(application: Application) {
    /**
     * Obtained once, when the repository is built; every method calls getHttpClient() on it for
     * each request, so all requests go through whatever client that object returns.
     */
    val ktorClient: KtorClient = KtorNetworkLib.getKtorClient()
    /**
     * The application must implement IBradavoApplication; otherwise this cast throws when the
     * repository is constructed.
     */
    private val logger: ILogger = (application as IBradavoApplication).getLogger()

    /**
     * fetches alerts based on token
     * */
    suspend fun getAlerts(
        token: String
    ): BaseResponse<AlertsResponse> {
        try {
            val response = ktorClient.getHttpClient().get {
                url(Endpoints.MAP_V2_MOBILE_NOTIFICATION.getUrl())
                // The token is used unchanged as the whole header value and no scheme prefix is
                // added here, so it must already be in the form the server expects.
                header("Authorization", token)
            }
            // Only exactly 200 counts as success; 201, 204 or any other code takes the error
            // branch.
            if (response.status.value == 200) {
                // The body type is inferred from the return type, so the payload is decoded as
                // AlertsResponse; if decoding fails, it throws inside the try and ends as the
                // generic error below.
                return BaseResponse.Success(response.body())
            } else {
                // Code and text come from the server's BaseError payload, not from the HTTP
                // status, and the body is read once for each field. For example, errorType "401"
                // gives Error(401, errorDesc). A non-numeric errorType makes toInt throw
                // NumberFormatException, which is caught below and turned into Error(msg =
                // "exception").
                return BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            // Must come before logging and mapping: without it, a cancelled coroutine would get an
            // Error value back and keep running instead of stopping.
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Unknown host and both timeout kinds share code 408. For example, a DNS failure while
            // offline yields Error(408, "exception"); any other exception leaves the code at
            // BaseError's default.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(408, "exception")
            else
                BaseResponse.Error(msg = "exception")
        }
    }


    /**
     * fetches alerts of the given type based on token
     * */
    suspend fun getAlertsByType(
        token: String,
        type: String
    ): BaseResponse<AlertsResponse> {
        try {
            val response = ktorClient.getHttpClient().get {
                url(Endpoints.MAP_V2_MOBILE_NOTIFICATION.getUrl())
                header("Authorization", token)
                // Same endpoint as getAlerts, narrowed by a query parameter; for example, type "x"
                // is sent as ?type=x.
                parameter("type", type)
            }
            if (response.status.value == 200) {
                return BaseResponse.Success(response.body())
            } else {
                // Only this method and getAlerts map errors from a BaseError body; every other
                // method here uses the HTTP status.
                return BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(408, "exception")
            else
                BaseResponse.Error(msg = "exception")
        }
    }

    /**
     * Marks a single alert as read based on notification id and auth
     * */
    suspend fun markAlertRead(
        token: String,
        notificationId: String
    ): BaseResponse<HttpResponse> {
        try {
            val response = ktorClient.getHttpClient().post {
                url(Endpoints.MAP_V1_MOBILE_NOTIFICATION_READ.getUrl())
                header("Authorization", token)
                // The id travels in the request body, unlike deleteAlert, which sends it as a
                // notifId query parameter.
                setBody(
                    AlertIdRequestModel(
                        notifId = notificationId
                    )
                )
            }
            if (response.status.value == 200) {
                return BaseResponse.Success(response.body())
            } else {
                // Errors here come from the status line alone and no response body is read; for
                // example, a 404 becomes Error(404, "Not Found").
                return BaseResponse.Error(
                    response.status.value,
                    response.status.description
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(408, "exception")
            else
                BaseResponse.Error(msg = "exception")
        }
    }

    /**
     * Marks all alerts as read based on auth
     * */
    suspend fun markAllAlertsRead(
        token: String
    ): BaseResponse<HttpResponse> {
        try {
            val response = ktorClient.getHttpClient().post {
                // No body or id is sent, so the token alone decides whose alerts are marked.
                url(Endpoints.MAP_V1_MOBILE_NOTIFICATION_READ_ALL.getUrl())
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                return BaseResponse.Success(response.body())
            } else {
                return BaseResponse.Error(
                    response.status.value,
                    response.status.description
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(408, "exception")
            else
                BaseResponse.Error(msg = "exception")
        }
    }


    /**
     * Deletes single alert based on auth and notification id
     * */
    suspend fun deleteAlert(
        token: String,
        notificationId: String
    ): BaseResponse<HttpResponse> {
        try {
            val response = ktorClient.getHttpClient().delete {
                url(Endpoints.MAP_V2_MOBILE_NOTIFICATION_DELETE.getUrl())
                header("Authorization", token)
                // The id is a query parameter on the DELETE rather than a body field.
                parameter("notifId", notificationId)
            }
            if (response.status.value == 200) {
                return BaseResponse.Success(response.body())
            } else {
                return BaseResponse.Error(
                    response.status.value,
                    response.status.description
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(408, "exception")
            else
                BaseResponse.Error(msg = "exception")
        }
    }


    /**
     * Deletes all alerts based on auth
     * */
    suspend fun deleteAllAlerts(token: String): BaseResponse<HttpResponse> {
        try {
            val response = ktorClient.getHttpClient().delete {
                // Like markAllAlertsRead, this sends no id, so the token alone decides which
                // alerts are removed.
                url(Endpoints.MAP_V2_MOBILE_NOTIFICATION_DELETE_ALL.getUrl())
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                return BaseResponse.Success(response.body())
            } else {
                return BaseResponse.Error(
                    response.status.value,
                    response.status.description
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(408, "exception")
            else
                BaseResponse.Error(msg = "exception")
        }
    }


    /**
     * Fetches top virus info based on token
     * */
    suspend fun getTopVirusInfo(
        token: String
    ): BaseResponse<TopVirusInfoResponse> {
        try {
            val response = ktorClient.getHttpClient().get {
                // Uses the V3 endpoint, while the other calls here use V1 or V2, and the body is
                // decoded as TopVirusInfoResponse.
                url(Endpoints.MAP_V3_MOBILE_SECURITY_VIRUSINFO_TOP.getUrl())
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                return BaseResponse.Success(response.body())
            } else {
                return BaseResponse.Error(
                    response.status.value,
                    response.status.description
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(408, "exception")
            else
                BaseResponse.Error(msg = "exception")
        }
    }


    /**
     * Adds a security alert to the trusted list based on auth
     * */
    suspend fun addSecurityAlertToTrustedList(
        token: String,
        type: String,
        notifId: String,
        signatureId: String,
        url: String,
        message: String
    ): BaseResponse<HttpResponse> {
        try {
            val response = ktorClient.getHttpClient().post {
                // explicit receiver, since the "url" parameter shadows the builder function
                this.url(Endpoints.MAP_V2_MOBILE_SECURITY_LOG_WHITELIST_ADD.getUrl())
                // Arguments are passed by position, so their order must match
                // AddToTrustedListRequest's constructor; because all five are Strings, swapping
                // notifId and signatureId would still compile but send the wrong fields.
                setBody(
                    AddToTrustedListRequest(
                        type,
                        notifId,
                        signatureId,
                        url,
                        message
                    )
                )
                // The request is sent only after this block finishes, so setting the header after
                // the body has no effect on the request.
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                return BaseResponse.Success(response.body())
            } else {
                return BaseResponse.Error(
                    response.status.value,
                    response.status.description
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(408, "exception")
            else
                BaseResponse.Error(msg = "exception")
        }
    }


}
