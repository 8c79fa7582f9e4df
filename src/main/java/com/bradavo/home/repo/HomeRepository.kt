/*
 * Wraps each dashboard, device-status and router-onboarding backend call in a suspend function
 * that returns a BaseResponse instead of throwing. Two clients are taken from KtorNetworkLib:
 * ktorClient for calls authenticated with an Authorization header, and ktorApigeeClient for calls
 * authenticated with the X-Bradavo-Accesstoken and X-Bradavo-Clientid headers. Each method sends
 * one request. A status of exactly 200 becomes Success with the body deserialized to the declared
 * type. Any other status becomes an Error built either from the status line or from a BaseError
 * body, and thrown exceptions are logged and turned into an Error. The repository keeps no
 * per-call state of its own, so its methods need no particular call order.
 */
package com.bradavo.home.repo

import android.app.Application
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.ILogger
import com.bradavo.home.model.ApigeeDeviceClientsResponse
import com.bradavo.home.model.ApigeeDeviceStatusResponse
import com.bradavo.home.model.DashboardApplicationResponse
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardListModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.RouterSetupResponse
import com.bradavo.home.model.RouterSsidPrimaryPlaceInput
import com.bradavo.home.model.SatelliteAddInput
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.di.KtorNetworkLib
import com.bradavo.network.ktor.KtorApigeeClient
import com.bradavo.network.ktor.KtorClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every method below repeats one shape: send the request, branch on the status, then catch. A
 * change to the error mapping must be made in each method to keep callers seeing the same results.
 */
class HomeRepository(val application: Application) {
    /**
     * Read once at construction. Nine methods use it, each passing token unchanged as the
     * Authorization header value; no scheme prefix is added here.
     */
    val ktorClient: KtorClient = KtorNetworkLib.ktorClient
    /**
     * Used only by apigeeDeviceStatus, apigeeDeviceClients and routerSetupAPI, which send the
     * token and clientId in custom headers instead of Authorization.
     */
    val ktorApigeeClient: KtorApigeeClient = KtorNetworkLib.ktorApigeeClient
    /**
     * The cast runs when the repository is built. An Application that does not implement
     * IBradavoApplication fails here with a ClassCastException, before any request is made.
     */
    private val logger: ILogger = (application as IBradavoApplication).logger

    /**
     * Dashboard response api call
     */
    suspend fun uiDashboard(token: String): BaseResponse<DashboardResponseModel> {
        return try {
            val response =
                ktorClient.httpClient.get(Endpoints.MAP_V2_MOBILE_UI_DASHBOARD.url) {
                    header(HttpHeaders.Authorization, token)
                }
            // Only exactly 200 counts as success. Another 2xx such as 204 falls into the error
            // branch and is read as a BaseError.
            if (response.status.value == 200) {
                BaseResponse.Success<DashboardResponseModel>(response.body())
            } else {
                // errorType is converted with toInt, so a non-numeric value such as "abc" throws
                // NumberFormatException. That exception, like a body that cannot be read as
                // BaseError, lands in the catch below and yields the message-only Error.
                BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            // Checked first so that a cancelled coroutine stays cancelled instead of being logged
            // and reported as an ordinary Error result.
            if (e is CancellationException) throw e
            // Reached for transport failures and also for body-deserialization or toInt failures
            // raised inside the try.
            logger.logE(throwable = e)
            // A failed DNS lookup, a socket timeout and a Ktor request timeout all map to code
            // 408, so callers can treat them alike as connectivity problems. Both branches carry
            // the fixed message "exception".
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )
                }

                else -> {
                    // No code is passed here, so the Error takes whatever default
                    // BaseResponse.Error declares for it.
                    BaseResponse.Error(
                        message = "exception"
                    )
                }
            }
        }
    }

    /**
     * Unlike uiDashboard, a non-200 reply here is reported from the status line, and the body is
     * not parsed.
     */
    suspend fun apigeeDeviceStatus(
        token: String,
        clientId: String,
        fsanNumber: String
    ): BaseResponse<ApigeeDeviceStatusResponse> {
        return try {
            val response =
                ktorApigeeClient.httpClient.get(Endpoints.APIGEE_V1_CSC_DEVICE_STATUS.url) {
                    header("X-Bradavo-Accesstoken", token)
                    header("X-Bradavo-Clientid", clientId)
                    // fsanNumber goes out as the serialNumber query parameter. Ktor URL-encodes it
                    // when the URL is built.
                    parameter("serialNumber", fsanNumber)
                }
            if (response.status.value == 200) {
                // The type argument of Success is inferred from the declared return type, so the
                // body is deserialized as ApigeeDeviceStatusResponse.
                BaseResponse.Success(response.body())
            } else {
                // For example, a 404 reply becomes Error(404, "Not Found") without the body being
                // read.
                BaseResponse.Error(
                    response.status.value,
                    response.status.description
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(
                        message = "exception"
                    )
                }
            }
        }
    }

    /**
     * Same headers and query parameter as apigeeDeviceStatus, aimed at the client-list endpoint.
     */
    suspend fun apigeeDeviceClients(
        token: String,
        clientId: String,
        fsanNumber: String
    ): BaseResponse<List<ApigeeDeviceClientsResponse>> {
        return try {
            val response =
                ktorApigeeClient.httpClient.get(Endpoints.APIGEE_V1_CSC_DEVICE_CLIENT_ALL.url) {
                    header("X-Bradavo-Accesstoken", token)
                    header("X-Bradavo-Clientid", clientId)
                    parameter("serialNumber", fsanNumber)
                }
            if (response.status.value == 200) {
                // The body must deserialize as a list. An empty array gives Success with an empty
                // list, while a non-list body throws and takes the message-only Error path.
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(
                    response.status.value,
                    response.status.description
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(
                        message = "exception"
                    )
                }
            }
        }
    }

    /**
     * Authorization-header GET like uiDashboard, but a non-200 reply is reported as the HTTP
     * status code and reason phrase instead of a parsed BaseError.
     */
    suspend fun dashboardList(token: String): BaseResponse<DashboardListModel> {
        return try {
            val response = ktorClient.httpClient.get(Endpoints.MAP_V2_MOBILE_DEVICE_TYPE_LIST.url) {
                header(HttpHeaders.Authorization, token)
            }
            // Exactly 200 only; other success codes are reported through the status line like
            // failures.
            if (response.status.value == 200) {
                BaseResponse.Success<DashboardListModel>(response.body())
            } else {
                BaseResponse.Error(
                    response.status.value,
                    response.status.description
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    /**
     * Same pattern as dashboardList against the feature-availability endpoint. Errors carry the
     * HTTP status code and description.
     */
    suspend fun dashboardAvailability(token: String): BaseResponse<DashboardAvailabilityModel> {
        return try {
            val response =
                ktorClient.httpClient.get(Endpoints.MAP_V1_MOBILE_FEATURE_AVAILABILITY.url) {
                    header(HttpHeaders.Authorization, token)
                }
            if (response.status.value == 200) {
                BaseResponse.Success<DashboardAvailabilityModel>(response.body())
            } else {
                // The body is not read on this path, so an error payload sent by the server is
                // discarded.
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    /**
     * Same pattern as dashboardList; a 200 body is deserialized as DashboardApplicationResponse.
     */
    suspend fun dashboardApplication(token: String): BaseResponse<DashboardApplicationResponse> {
        return try {
            val response =
                ktorClient.httpClient.get(Endpoints.MAP_V1_MOBILE_APPLICATION_ID.url) {
                    header(HttpHeaders.Authorization, token)
                }
            if (response.status.value == 200) {
                BaseResponse.Success<DashboardApplicationResponse>(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    /**
     * Same pattern as dashboardList against the router-map endpoint. Errors come from the status
     * line.
     */
    suspend fun dashboardRouterMap(token: String): BaseResponse<DashboardRouterMapModel> {
        return try {
            val response =
                ktorClient.httpClient.get(Endpoints.MAP_V2_MOBILE_ROUTER_MAP.url) {
                    header(HttpHeaders.Authorization, token)
                }
            if (response.status.value == 200) {
                BaseResponse.Success<DashboardRouterMapModel>(response.body())
            } else {
                BaseResponse.Error(
                    response.status.value,
                    response.status.description
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    /**
     * Same pattern as dashboardList against the menu-list endpoint, with errors taken from the
     * status line.
     */
    suspend fun dashboardMenuList(token: String): BaseResponse<DashboardMenuListModel> {
        return try {
            val response =
                ktorClient.httpClient.get(Endpoints.MAP_V1_MOBILE_DASHBOARD_MENU_LIST.url) {
                    header(HttpHeaders.Authorization, token)
                }
            if (response.status.value == 200) {
                BaseResponse.Success<DashboardMenuListModel>(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    /**
     * The only POST sent through the Apigee client. It sends a form with the normalized MAC and
     * the serial number, and it reads a failure body as BaseError.
     */
    suspend fun routerSetupAPI(
        token: String,
        clientId: String,
        macAddress: String,
        serialNumber: String
    ): BaseResponse<RouterSetupResponse> {
        return try {
            val response =
                ktorApigeeClient.httpClient.post(Endpoints.APIGEE_V1_ONBOARD_ROUTER.url) {
                    header("X-Bradavo-Accesstoken", token)
                    header("X-Bradavo-Clientid", clientId)
                    // Declares the body as application/x-www-form-urlencoded. FormDataContent
                    // encodes the fields as key=value pairs joined by ampersands.
                    contentType(ContentType.Application.FormUrlEncoded)
                    // MAC examples: "aabbccddeeff" becomes "aa:bb:cc:dd:ee:ff", and "
                    // AA:BB:CC:DD:EE:FF " becomes "AA:BB:CC:DD:EE:FF" with its case unchanged. Odd
                    // input is not rejected: "abc" becomes "ab:c", "" stays "", and "aa-bb"
                    // becomes "aa:-b:b" because dashes are not stripped.
                    setBody(
                        FormDataContent(
                            formData = Parameters.build {
                                // Normalize the MAC address to colon-separated byte pairs
                                append(
                                    "macAddress",
                                    macAddress.trim().replace(":", "").chunked(2).joinToString(":")
                                )
                                // serialNumber is sent exactly as given, with no trimming.
                                append("serialNumber", serialNumber)
                            }
                        )
                    )
                }
            if (response.status.value == 200) {
                // Deserialized as RouterSetupResponse, inferred from the return type.
                BaseResponse.Success(response.body())
            } else {
                // The error code comes from the body's errorType, not from the HTTP status, so a
                // numeric errorType can differ from the status line.
                BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(
                        message = "exception"
                    )
                }
            }
        }
    }

    /**
     * Posts a SatelliteAddInput object with the Authorization header. This call sets no content
     * type itself, so how the object is encoded depends on the client's configuration.
     */
    suspend fun addSatelliteAPI(
        token: String,
        rgRouterId: String,
        macAddress: String,
        serialNumber: String,
        fsan: String,
        name: String
    ): BaseResponse<HttpResponse> {
        return try {
            val response =
                ktorClient.httpClient.post(Endpoints.MAP_V2_SATELLITE_ADD.url) {
                    header(HttpHeaders.Authorization, token)
                    // The constructor arguments are positional in the order rgRouterId,
                    // macAddress, fsan, serialNumber, name, which differs from this method's
                    // parameter order. Reordering either side would swap values with no compile
                    // error, since all of them are Strings. Unlike the onboarding calls, the MAC
                    // is not normalized here.
                    setBody(
                        SatelliteAddInput(
                            rgRouterId,
                            macAddress,
                            fsan,
                            serialNumber,
                            name
                        )
                    )
                }
            if (response.status.value == 200) {
                // On success the payload is typed as HttpResponse rather than as a model class.
                BaseResponse.Success<HttpResponse>(response.body())
            } else {
                // Failure bodies are read as BaseError, as in the other POST methods.
                BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    /**
     * Onboards a router through the Authorization-header client instead of the Apigee one. The
     * form carries account, orgId, the normalized MAC and the serial number.
     */
    suspend fun secureOnboardRouter(
        token: String,
        account: String,
        orgId: String,
        macAddress: String,
        serialNumber: String
    ): BaseResponse<RouterSetupResponse> {
        return try {
            val response =
                ktorClient.httpClient.post(Endpoints.MAP_V2_MOBILE_SECURE_ONBOARDING.url) {
                    header(HttpHeaders.Authorization, token)

                    // No contentType call is needed here, unlike routerSetupAPI, because
                    // FormDataContent declares application/x-www-form-urlencoded as its own
                    // content type.
                    setBody(
                        FormDataContent(
                            formData = Parameters.build {
                                append("account", account)
                                append("orgId", orgId)
                                // Uses the same MAC normalization as routerSetupAPI; change both
                                // together to keep one format, e.g. "aabbccddeeff" becomes
                                // "aa:bb:cc:dd:ee:ff".
                                append("macAddress", macAddress.trim().replace(":", "").chunked(2).joinToString(":"))
                                append("serialNumber", serialNumber)
                            }
                        )
                    )
                }
            if (response.status.value == 200) {
                // On 200 the result is the same RouterSetupResponse type that routerSetupAPI
                // returns, so callers can handle both onboarding paths alike.
                BaseResponse.Success<RouterSetupResponse>(response.body())
            } else {
                // A non-numeric errorType or a body that is not a BaseError throws, and the catch
                // turns it into the message-only Error.
                BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    /**
     * Posts the caller's RouterSsidPrimaryPlaceInput object as the body, unchanged, with the
     * Authorization header.
     */
    suspend fun routerSsidUpdateWithPlace(
        token: String,
        routerSsidPrimaryUpdateResponse: RouterSsidPrimaryPlaceInput
    ): BaseResponse<HttpResponse> {
        return try {
            val response =
                ktorClient.httpClient.post(Endpoints.MAP_V2_ROUTER_UPDATE.url) {
                    header(HttpHeaders.Authorization, token)
                    // As in addSatelliteAPI, no content type is set in this call, so the client's
                    // configuration decides how the object is encoded.
                    setBody(
                        routerSsidPrimaryUpdateResponse
                    )
                }
            if (response.status.value == 200) {
                // On success the payload is the HttpResponse itself rather than a decoded model.
                BaseResponse.Success<HttpResponse>(response.body())
            } else {
                // The error code and text come from the BaseError body, as in the other POST
                // methods.
                BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }
}
