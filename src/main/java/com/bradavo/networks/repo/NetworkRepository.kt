/*
 * Wraps each backend call the app makes as a suspend function that returns a BaseResponse instead
 * of throwing. Map endpoints go through ktorClient and authenticate with the raw token in the
 * Authorization header. Apigee endpoints go through ktorApigeeClient and send the token and client
 * id as X-Bradavo-Accesstoken and X-Bradavo-Clientid. Each method builds one request, sends it and
 * turns status 200 into Success with the deserialized body. Any other status becomes Error, and
 * any exception but cancellation is logged and mapped to 408 or to a generic error. The methods
 * keep no state between calls beyond the two clients and the logger, and none of them depends on
 * another being called first.
 */
package com.bradavo.networks.repo

import android.app.Application
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.di.KtorNetworkLib
import com.bradavo.network.ktor.KtorApigeeClient
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.AlexaRefreshTokenResponse
import com.bradavo.networks.model.ApigeeDeviceFeatureResponse
import com.bradavo.networks.model.ApigeeDeviceInfoResponse
import com.bradavo.networks.model.ApigeeDeviceLatencyResultResponse
import com.bradavo.networks.model.ApigeeDeviceRunLatencyTestResponse
import com.bradavo.networks.model.ApigeeNetworkOverviewResponse
import com.bradavo.networks.model.ApigeeNetworkPasswordResponse
import com.bradavo.networks.model.ApigeeSubscriberSearchResponse
import com.bradavo.networks.model.ApigeeSubscriberSummaryResponse
import com.bradavo.networks.model.ApplicationData
import com.bradavo.networks.model.ArloListResponse
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networks.model.DeviceListResponse
import com.bradavo.networks.model.EncryptionTypeResponse
import com.bradavo.networks.model.FeatureAvailabilty
import com.bradavo.networks.model.FeaturesResponse
import com.bradavo.networks.model.GuestWifiEntity
import com.bradavo.networks.model.LedBrightnessRequestBody
import com.bradavo.networks.model.LedOnOffRequestBody
import com.bradavo.networks.model.NetworkDashboardResponseModel
import com.bradavo.networks.model.NetworkListResponse
import com.bradavo.networks.model.NetworkMapModelResponse
import com.bradavo.networks.model.PlaceResponseModel
import com.bradavo.networks.model.RebootEquipmentRequestBody
import com.bradavo.networks.model.RetryEquipmentRequestBody
import com.bradavo.networks.model.RouterAgentListResponse
import com.bradavo.networks.model.RouterEncryptionTypeResponse
import com.bradavo.networks.model.RouterEquipmentResponseModel
import com.bradavo.networks.model.RouterMapDetailResponseModel
import com.bradavo.networks.model.RouterMapResponseModel
import com.bradavo.networks.model.RouterSsidPrimaryResponseModel
import com.bradavo.networks.model.RouterSsidPrimaryUpdateResponse
import com.bradavo.networks.model.RunSpeedTestResponse
import com.bradavo.networks.model.RunSpeedTestResultResponseItem
import com.bradavo.networks.model.SecondaryAddResponse
import com.bradavo.networks.model.SecondaryNetwSingleResponse
import com.bradavo.networks.model.SecondaryNetworkResponse
import com.bradavo.networks.model.SecondaryNetworkTypeResponse
import com.bradavo.networks.model.SecondaryUpdateResponse
import com.bradavo.networks.model.ServifyClaimsModel
import com.bradavo.networks.model.ServifyResponse
import com.bradavo.networks.model.SpeedTestResultResponseModel
import com.bradavo.networks.model.SpeedTestTopologyResponseModel
import com.bradavo.networks.model.SpeedtestStartResponseModel
import com.bradavo.networks.model.UpdateNameResponseModel
import com.bradavo.networks.model.customssid.CustomSsidDeleteResponse
import com.bradavo.networks.model.customssid.CustomSsidResponse
import com.bradavo.networks.model.customssid.list.CustomSsidListResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.put
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Holds 408, the same number as HttpURLConnection.HTTP_CLIENT_TIMEOUT and
 * HttpStatusCode.RequestTimeout.value, so callers get one timeout code whichever of the three a
 * method uses.
 */
private const val CONNECTION_TIMEOUT = 408

// Network calls that fetch and update the router and secondary network data over Ktor.
class NetworkRepository(val application: Application) {

    /**
     * Read once from KtorNetworkLib when the repository is built, so this instance keeps that
     * client even if KtorNetworkLib later holds another. The map endpoint methods use it.
     */
    val ktorClient: KtorClient = KtorNetworkLib.ktorClient
    /**
     * Client for the Apigee endpoints; requests on it send X-Bradavo-Accesstoken and
     * X-Bradavo-Clientid headers and never an Authorization header.
     */
    val ktorApigeeClient: KtorApigeeClient = KtorNetworkLib.ktorApigeeClient
    /**
     * Fails with ClassCastException at construction unless the Application implements
     * IBradavoApplication.
     */
    private val logger: ILogger = (application as IBradavoApplication).logger

    /**
     * GETs the v2 secondary network list. The token is nullable: Ktor's header() skips a null
     * value, so a null token sends the request without any Authorization header rather than
     * failing locally.
     */
    suspend fun uiMyNetwork(token: String?): BaseResponse<SecondaryNetworkResponse> {
        return try {
            val response = ktorClient.httpClient.get(Endpoints.MAP_V2_SECONDRY_NETWORK_LIST.url) {
                header("Authorization", token)
            }
            // Any status but 200, including other 2xx codes such as 204, becomes an Error with the
            // status code and its description, and the body is never read; e.g. a 401 reply gives
            // Error(401, description).
            if (response.status.value != HttpURLConnection.HTTP_OK) {
                BaseResponse.Error(response.status.value, response.status.description)
            } else {
                // The nullable type argument lets a JSON null body produce Success with null data;
                // a body that does not fit SecondaryNetworkResponse throws here and is handled by
                // the catch below.
                val data = response.body<SecondaryNetworkResponse?>()
                BaseResponse.Success(data)
            }
        } catch (ex: Exception) {
            // Rethrowing before logging lets a cancelled coroutine stop; without this check the
            // catch-all would turn cancellation into an Error result and the caller would carry
            // on.
            if (ex is CancellationException) throw ex
            logger.logE(exception = ex)
            // A failed host lookup is grouped with socket and request timeouts under 408; e.g.
            // with no network the lookup throws UnknownHostException and the result is Error(408,
            // "exception"). Any other exception gets an Error with no explicit code.
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Same flow as uiMyNetwork against the v2 dashboard endpoint, with the body read as
     * NetworkDashboardResponseModel; a null token likewise omits the header.
     */
    suspend fun networkDashboard(token: String?): BaseResponse<NetworkDashboardResponseModel> {
        return try {
            val response = ktorClient.httpClient.get(Endpoints.MAP_V2_NETWORK_DASHBOARD.url) {
                header("Authorization", token)
            }
            if (response.status.value != HttpURLConnection.HTTP_OK) {
                BaseResponse.Error(response.status.value, response.status.description)
            } else {
                // Deserialization runs only on the 200 path, so an error page in another format
                // never reaches the model parser.
                val data = response.body<NetworkDashboardResponseModel?>()
                BaseResponse.Success(data)
            }
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(exception = ex)
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * GETs the primary SSID settings of the router and reads them into
     * RouterSsidPrimaryResponseModel; the error handling matches uiMyNetwork.
     */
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
            if (ex is CancellationException) throw ex
            logger.logE(exception = ex)
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * POSTs the given RouterSsidPrimaryUpdateResponse as the request body and reads the reply as
     * CommonResponse, so the updated model is not handed back to the caller.
     */
    suspend fun routerSsidPrimaryUpdate(token: String?, routerSsidPrimaryUpdateResponse: RouterSsidPrimaryUpdateResponse?): BaseResponse<CommonResponse> {
        return try {
            val response = ktorClient.httpClient.post(Endpoints.MAP_V2_ROUTER_SSID_PRIMARY_UPDATE.url) {
                header("Authorization", token)
                // The argument is passed to setBody as is, null included; header and body may be
                // set in either order inside the builder.
                setBody(routerSsidPrimaryUpdateResponse)
            }
            if (response.status.value != HttpURLConnection.HTTP_OK) {
                BaseResponse.Error(response.status.value, response.status.description)
            } else {
                // Success carries whatever CommonResponse the server returns; the result does not
                // show whether the update took effect beyond the 200 status.
                val data = response.body<CommonResponse?>()
                BaseResponse.Success(data)
            }
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(exception = ex)
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Wraps the map-v2 router endpoints. Every call returns a BaseResponse and throws only
     * cancellation to the caller: a non-200 status or another thrown exception becomes
     * BaseResponse.Error.
     */
    suspend fun routerEncryptionType(token: String): BaseResponse<RouterEncryptionTypeResponse> = try {
        // The token is non-null in this method, so the Authorization header is always present.
        val response = ktorClient.httpClient.get(Endpoints.MAP_V2_ROUTER_ENCRYPTION_TYPE.url) {
            header("Authorization", token)
        }

        // Matches on the raw status number: only 200 reaches Success, so e.g. 201 Created ends up
        // as Error(201, description).
        when (response.status.value) {
            200 -> BaseResponse.Success(data = response.body<RouterEncryptionTypeResponse?>())
            else -> BaseResponse.Error(code = response.status.value, response.status.description)
        }
    } catch (e: Exception) {
        // Checked first so that cancellation is neither logged nor converted into an Error.
        if (e is CancellationException) throw e
        logger.logE(e = e)
        when (e) {
            is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                // CONNECTION_TIMEOUT is 408, the same value the if-based methods above take from
                // HTTP_CLIENT_TIMEOUT, so callers can compare against one number.
                BaseResponse.Error(code = CONNECTION_TIMEOUT, "exception")
            }

            else -> {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * GETs the router equipment list into RouterEquipmentResponseModel; status and exception
     * handling match routerEncryptionType.
     */
    suspend fun routerEquipment(token: String): BaseResponse<RouterEquipmentResponseModel> =
        try {
            val response = ktorClient.httpClient.get(Endpoints.MAP_V2_ROUTER_EQUIPMENT.url) {
                header("Authorization", token)
            }

            when (response.status.value) {
                // Status 200 with a JSON null body still counts as Success, with null data.
                200 -> BaseResponse.Success(data = response.body<RouterEquipmentResponseModel?>())
                else -> BaseResponse.Error(code = response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(e = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(code = CONNECTION_TIMEOUT, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }

    /**
     * GETs the router map into RouterMapResponseModel; only 200 is success.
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
        if (e is CancellationException) throw e
        logger.logE(e = e)
        when (e) {
            is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                BaseResponse.Error(code = CONNECTION_TIMEOUT, "exception")
            }

            else -> {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * GETs the router places into PlaceResponseModel through the same when-based status mapping.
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
        if (e is CancellationException) throw e
        logger.logE(e = e)
        when (e) {
            is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                BaseResponse.Error(code = CONNECTION_TIMEOUT, "exception")
            }

            else -> {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * GETs one router's map detail; the routerId goes in the query string, e.g. "r1" adds
     * routerId=r1 to the endpoint URL.
     */
    suspend fun routerMapDetail(
        token: String,
        routerId: String,
    ): BaseResponse<RouterMapDetailResponseModel> = try {
        val response = ktorClient.httpClient.get(Endpoints.MAP_V2_ROUTER_MAP_DETAIL.url) {
            // Ktor URL-encodes the parameter value, so an id with reserved characters still
            // reaches the server as one value.
            parameter("routerId", routerId)
            header("Authorization", token)
        }

        when (response.status.value) {
            200 -> BaseResponse.Success(data = response.body<RouterMapDetailResponseModel?>())
            else -> BaseResponse.Error(code = response.status.value, response.status.description)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        logger.logE(e = e)
        when (e) {
            is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                BaseResponse.Error(code = CONNECTION_TIMEOUT, "exception")
            }

            else -> {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * POSTs the edited name model and reads the reply back as UpdateNameResponseModel, the same
     * type that was sent.
     */
    suspend fun routerUpdateName(
        token: String,
        updateNameResponseModel: UpdateNameResponseModel?,
    ): BaseResponse<UpdateNameResponseModel> {
        return try {
            // url() inside the builder sets the target, the same as passing the URL string to
            // post().
            val response: HttpResponse = ktorClient.httpClient.post {
                url(Endpoints.MAP_V2_ROUTER_UPDATE_NAME.url)
                setBody(updateNameResponseModel)
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                // body() has no explicit type argument; Kotlin infers it from the declared return
                // type, so the reply is deserialized as UpdateNameResponseModel.
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Every failure is logged before being turned into an Error; only cancellation is
            // rethrown, so callers otherwise see a BaseResponse.
            logger.logE(exception = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    // HttpStatusCode.RequestTimeout.value is 408, equal to CONNECTION_TIMEOUT.
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * GETs the speed test topology; the body type is inferred from the return type as
     * SpeedTestTopologyResponseModel.
     */
    suspend fun speedTestTopology(
        token: String,
    ): BaseResponse<SpeedTestTopologyResponseModel> {
        return try {
            val response: HttpResponse = ktorClient.httpClient.get {
                url(Endpoints.MAP_V2_SPEEDTEST_TOPOLOGY.url)
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * POSTs to the v1 speed test start endpoint with the router id as JSON body.
     */
    suspend fun speedTestStart(
        token: String, routerId: String
    ): BaseResponse<SpeedtestStartResponseModel> {
        return try {
            val response: HttpResponse = ktorClient.httpClient.post {
                url(Endpoints.MAP_V1_SPEEDTEST_START.url)
                // The body reuses RebootEquipmentRequestBody, the same type rebootEquipment sends,
                // so this request carries only the routerId in that shape.
                setBody(RebootEquipmentRequestBody(routerId))
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * GETs the v1 speed test result for one router, with routerId as a query parameter; only the
     * 200 path deserializes.
     */
    suspend fun speedTestResult(
        token: String, routerId: String
    ): BaseResponse<SpeedTestResultResponseModel> {
        return try {
            val response: HttpResponse = ktorClient.httpClient.get {
                url(Endpoints.MAP_V1_SPEEDTEST_RESULT.url)
                parameter("routerId", routerId)
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Sends an HTTP DELETE to the speed test history endpoint with routerId as a query parameter;
     * the reply is read as CommonResponse.
     */
    suspend fun speedTestHistory(token: String, routerId: String): BaseResponse<CommonResponse> {
        return try {
            val httpClient = ktorClient.httpClient
            // request() is the generic builder call, so the method has to be set inside the block.
            val response: HttpResponse = httpClient.request {
                url(Endpoints.MAP_V2_SPEEDTEST_HISTORY.url)
                // Without this line the builder would keep its default GET.
                method = HttpMethod.Delete
                header("Authorization", token)
                parameter("routerId", routerId)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e

            // Logged before mapping, so a caller sees only the mapped code while the log keeps the
            // real exception.
            logger.logE(throwable = e)

            // Network timeouts and unreachable hosts are reported as 408
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }

        }
    }

    /**
     * Searches Apigee for one subscriber by id, authenticated by the token and client id headers
     * instead of Authorization.
     */
    suspend fun apigeeSubscriberSearch(
        token: String,
        clientId: String,
        subscriberId: String
    ): BaseResponse<ApigeeSubscriberSearchResponse> {
        return try {
            val httpClient = ktorApigeeClient.httpClient
            // prepareRequest only builds an HttpStatement; nothing is sent until execute() is
            // called after the block.
            val response: HttpResponse = httpClient.prepareRequest {
                url(Endpoints.APIGEE_V1_CSC_SUBSCRIBER_SEARCH.url)
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                // The id is embedded in a single filter value, e.g. subscriberId "123" is sent as
                // filter=subscriberid:123.
                parameter("filter","subscriberid:${subscriberId}")
                // Requests only the first page, with a page size of 1.
                parameter("pageNumber","1")
                parameter("pageSize","1")
                method = HttpMethod.Get
            }.execute()
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e

            logger.logE(throwable = e)

            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }

        }
    }

    /**
     * POSTs the serial number as the sn query parameter to the run-latency-test endpoint; no
     * request body is set.
     */
    suspend fun apigeeDeviceLatencyTestStatus(
        token: String,
        clientId: String,
        fsanNumber: String
    ): BaseResponse<ApigeeDeviceRunLatencyTestResponse> {
        return try {
            val httpClient = ktorApigeeClient.httpClient
            val response: HttpResponse = httpClient.prepareRequest {
                url(Endpoints.APIGEE_V1_CSC_DEVICE_RUN_LATENCY_TEST.url)
                // The latency test runs long, so this request gets its own extended timeouts
                timeout {
                    // 300000 ms is 300 s, i.e. five minutes, the same value runSpeedTest writes as
                    // 5 * 60 * 1000. A reply slower than this throws a timeout exception, which
                    // the catch maps to 408.
                    socketTimeoutMillis = 300000
                    requestTimeoutMillis = 300000
                    connectTimeoutMillis = 300000
                }
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                // fsanNumber is sent as sn, while the device feature and summary calls send the
                // same value as serialNumber.
                parameter("sn", fsanNumber)
                method = HttpMethod.Post
            }.execute()
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e

            logger.logE(throwable = e)

            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }

        }
    }

    /**
     * GETs the latency test results for one serial number; the body is expected to be a JSON array
     * and is read as a list.
     */
    suspend fun apigeeDeviceLatencyTestResult(
        token: String,
        clientId: String,
        fsanNumber: String
    ): BaseResponse<List<ApigeeDeviceLatencyResultResponse>> {
        return try {
            val httpClient = ktorApigeeClient.httpClient
            val response: HttpResponse = httpClient.prepareRequest {
                url(Endpoints.APIGEE_V1_CSC_DEVICE_LATENCY_TEST_RESULT.url)
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                parameter("sn", fsanNumber)
                method = HttpMethod.Get
            }.execute()
            // Only the 200 path deserializes; a JSON null body still gives Success with null data
            // because the inferred type comes from the declared List result.
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e

            logger.logE(throwable = e)

            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }

        }
    }


    /**
     * Each call issues one GET through the shared Apigee HttpClient and throws only cancellation.
     * Failures are logged and turned into BaseResponse.Error.
     */
    suspend fun apigeeDeviceInfo(
        token: String,
        clientId: String,
        fsanNumber: String,
        orgId: String
    ): BaseResponse<ApigeeDeviceInfoResponse> {
        // try is used as a statement here, so each branch needs its own return.
        try {
            // Each "{orgID}" in the template becomes orgId and each "{SN}" becomes fsanNumber,
            // inserted as given; e.g. orgId "o1" and fsanNumber "s1" put o1 and s1 in those path
            // segments. A placeholder missing from the template simply leaves the URL unchanged.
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
            return if(response.status.value == 200) {
                // response.call.body() reads the same body as response.body(); the type comes from
                // the return type, ApigeeDeviceInfoResponse.
                BaseResponse.Success(response.call.body())
            } else
                BaseResponse.Error(response.status.value, response.status.description)
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(exception = ex)
            // Named arguments httpCode and errorMessage fill the same two Error slots that the
            // positional calls elsewhere use.
            return when (ex) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> BaseResponse.Error(
                    httpCode = CONNECTION_TIMEOUT,
                    errorMessage = "exception"
                )
                else -> BaseResponse.Error(
                    errorMessage = "exception"
                )
            }
        }
    }

    /**
     * GETs the device features, passing the serial number as the serialNumber query parameter
     * rather than in the path.
     */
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
                parameter("serialNumber", fsanNumber)
            }
            // Non-200 replies are not deserialized; their code and description come from the
            // status line.
            return if(response.status.value == 200) {
                BaseResponse.Success(response.call.body())
            } else
                BaseResponse.Error(response.status.value, response.status.description)
        }catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(exception = ex)
            return when (ex) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> BaseResponse.Error(
                    httpCode = CONNECTION_TIMEOUT,
                    errorMessage = "exception"
                )
                else -> BaseResponse.Error(
                    errorMessage = "exception"
                )
            }
        }
    }

    /**
     * GETs the network overview with both the serial number (sn) and the subscriberId as query
     * parameters.
     */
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
                parameter("sn", fsanNumber)
                parameter("subscriberId", subscriberId)
            }
            return if(response.status.value == 200) {
                BaseResponse.Success(response.call.body())
            } else
                BaseResponse.Error(response.status.value, response.status.description)
        }catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(exception = ex)
            return when (ex) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> BaseResponse.Error(
                    httpCode = CONNECTION_TIMEOUT,
                    errorMessage = "exception"
                )
                else -> BaseResponse.Error(
                    errorMessage = "exception"
                )
            }
        }
    }

    /**
     * GETs the subscriber summary for a device, keyed only by serialNumber.
     */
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
            if (ex is CancellationException) throw ex
            logger.logE(exception = ex)
            return when (ex) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> BaseResponse.Error(
                    httpCode = CONNECTION_TIMEOUT,
                    errorMessage = "exception"
                )
                else -> BaseResponse.Error(
                    errorMessage = "exception"
                )
            }
        }
    }



    /**
     * Wraps the network endpoints. Each call returns a BaseResponse and throws only cancellation to
     * the caller, because every other exception is logged and turned into an Error.
     */
    suspend fun apigeeNetworkList(
        token: String,
        orgId: String,
        clientId: String,
        fsanNumber: String
    ): BaseResponse<NetworkListResponse> {
        return try {
            // The org id and serial number are substituted into the URL path template before the
            // GET is sent.
            val response = ktorApigeeClient.httpClient.get(
                Endpoints.APIGEE_V1_CSC_NETWORK_LIST.url.replace("{orgID}", orgId)
                    .replace("{SN}", fsanNumber)
            ) {
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                // Ktor turns the Boolean into the text "true", so every call asks the endpoint to
                // refresh.
                parameter("forceRefresh", true)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(data = response.body<NetworkListResponse?>())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            logger.logE(exception = exception)
            if (exception is UnknownHostException || exception is SocketTimeoutException || exception is HttpRequestTimeoutException) {
                BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }
    /**
     * POSTs a reboot request with no body; the device is named only by the serialNumber query
     * parameter.
     */
    suspend fun apigeeEquipmentReboot(
        token: String,
        clientId: String,
        fsanNumber: String
    ): BaseResponse<CommonResponse> {
        return try {
            // The endpoint URL is used unchanged, with no template substitution.
            val response = ktorApigeeClient.httpClient.post(
                Endpoints.APIGEE_V1_CSC_EQUIPMENT_REBOOT.url
            ) {
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                parameter("serialNumber", fsanNumber)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(data = response.body<CommonResponse?>())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            logger.logE(exception = exception)
            if (exception is UnknownHostException || exception is SocketTimeoutException || exception is HttpRequestTimeoutException) {
                BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }
    /**
     * PUTs the network list to the templated URL; networkListResponse is a String sent as the raw
     * body, so the caller must pass an already serialized payload.
     */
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
                // Sending a String bypasses model serialization; the text goes out exactly as
                // given.
                setBody(body = networkListResponse)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(data = response.body<CommonResponse?>())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            logger.logE(exception = exception)
            if (exception is UnknownHostException || exception is SocketTimeoutException || exception is HttpRequestTimeoutException) {
                BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }
    /**
     * GETs a network password. orgId and fsanNumber fill the URL template and are also repeated as
     * query parameters, together with ssidType and id.
     */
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
                // The same values appear in both path and query, so both have to be valid for the
                // one request.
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
            if (exception is CancellationException) throw exception
            logger.logE(exception = exception)
            if (exception is UnknownHostException || exception is SocketTimeoutException || exception is HttpRequestTimeoutException) {
                BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    // Starting a speed test, reading its results, and fetching router agent and
    // servify details each return a BaseResponse that wraps the outcome; any
    // failure is logged and turned into an error response.
    // The requested type is not sent; the test always runs as "tr143".
    suspend fun runSpeedTest(
        token: String?,
        clientId: String?,
        fsanNumber: String?,
        type: String?
    ): BaseResponse<RunSpeedTestResponse> {
        // return inside both branches exits the function directly; the try value is used only when
        // the catch produces the Error.
        return try {
            // The request sets its own timeouts on the shared Apigee client, so the five-minute
            // timeouts apply only to starting a speed test and leave other calls on the shared
            // settings.
            val response: HttpResponse =
                ktorApigeeClient.httpClient.request(Endpoints.APIGEE_V1_CSC_RUN_SPEED_TEST.url) {
                    timeout {
                        // 5 * 60 * 1000 is 300000 ms, five minutes for each of socket, request and
                        // connect.
                        socketTimeoutMillis = 5 * 60 * 1000
                        requestTimeoutMillis = 5 * 60 * 1000
                        connectTimeoutMillis = 5 * 60 * 1000
                    }
                    // token and clientId are nullable, and Ktor's header() skips null values, so a
                    // null one drops that header instead of failing locally.
                    header("X-Bradavo-Accesstoken", token)
                    header("X-Bradavo-Clientid", clientId)
                    parameter("sn", fsanNumber)
                    parameter("type", "tr143")
                    method = HttpMethod.Post
                }
            if (response.status.value == 200) {
                // The nullable type argument allows a JSON null body to yield Success with null
                // data.
                val result = response.body<RunSpeedTestResponse?>()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Every other exception is logged before it is mapped, so only cancellation is rethrown
            // to the caller.
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException ->
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * GETs the speed test results for one serial number as a list; a null fsanNumber leaves the sn
     * parameter out, because Ktor's parameter() skips nulls.
     */
    suspend fun runSpeedTestResults(
        token: String?,
        clientId: String?,
        fsanNumber: String?,
    ): BaseResponse<List<RunSpeedTestResultResponseItem>> {
        return try {
            val response: HttpResponse =
                ktorApigeeClient.httpClient.request(Endpoints.APIGEE_V1_CSC_RUN_SPEED_TEST_RESULTS.url) {
                    header("X-Bradavo-Accesstoken", token)
                    header("X-Bradavo-Clientid", clientId)
                    parameter("sn", fsanNumber)
                    method = HttpMethod.Get
                }
            if (response.status.value == 200) {
                // Read as a nullable list, so a JSON null body gives Success(null) while a JSON
                // array gives the items.
                val result = response.body<List<RunSpeedTestResultResponseItem>?>()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException ->
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * GETs the router's agent list from the map client; a null routerId drops the query parameter
     * and a null token drops the header.
     */
    suspend fun routerAgentList(
        token: String?,
        routerId: String?,
    ): BaseResponse<RouterAgentListResponse> {
        return try {
            val response: HttpResponse =
                ktorClient.httpClient.request(Endpoints.MAP_V1_AGENT_LIST.url) {
                    parameter("routerId", routerId)
                    header("Authorization", token)
                    method = HttpMethod.Get
                }
            if (response.status.value == 200) {
                val result = response.body<RouterAgentListResponse?>()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException ->
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * GETs the servify details for a user, with userId as a query parameter and the token as
     * Authorization.
     */
    suspend fun servifyDetail(
        token: String?,
        userId: String?
    ): BaseResponse<ServifyResponse> {

        return try {
            val response: HttpResponse =
                ktorClient.httpClient.request(Endpoints.MAP_V2_SERVIFY.url) {
                    parameter("userId", userId)
                    header("Authorization", token)
                    method = HttpMethod.Get
                }
            if (response.status.value == 200) {
                val result = response.body<ServifyResponse?>()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException ->
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value,
                        "exception"
                    )

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }


    /**
     * Builds the request by hand and runs it through HttpStatement instead of using the shortcut
     * calls; the resulting GET is the same kind of request the shortcut would send.
     */
    suspend fun servifyClaimsDetail(token: String, userId: String): BaseResponse<ServifyClaimsModel> {
        try{
            // The client comes from getHttpClient() instead of the httpClient property the other
            // map calls read.
            val httpClient = ktorClient.getHttpClient()
            val request = HttpRequestBuilder()
            request.url(Endpoints.MAP_V2_SERVIFY_CLAIMS.url)
            request.parameter("userId", userId)
            // HttpHeaders.Authorization is the header name "Authorization", the same header the
            // string literal sets elsewhere.
            request.header(HttpHeaders.Authorization, token)
            request.method = HttpMethod.Get
            // The statement only pairs the finished builder with the client; the request goes out
            // on execute().
            val httpStatement = HttpStatement(request, httpClient)
            val response = httpStatement.execute()
            return if (response.status.value == 200) {
                // The explicit type argument makes a JSON null body give Success with null data.
                BaseResponse.Success(response.call.body<ServifyClaimsModel?>())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        }catch (e: Exception){
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            // The same grouping as elsewhere: a lookup failure or either timeout gives 408,
            // anything else the generic error.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is  HttpRequestTimeoutException )
                BaseResponse.Error(CONNECTION_TIMEOUT,
                    "exception"
                )
            else BaseResponse.Error(message = "exception")
        }
    }

    /**
     * Same hand-built GET as servifyClaimsDetail, against the Arlo list endpoint, with the body
     * read as ArloListResponse.
     */
    suspend fun arloListDetail(token: String, userId: String): BaseResponse<ArloListResponse> {
        try{
            val httpClient = ktorClient.getHttpClient()
            val request = HttpRequestBuilder()
            request.url(Endpoints.MAP_V2_ARLO_LIST.url)
            request.parameter("userId", userId)
            request.header(HttpHeaders.Authorization, token)
            request.method = HttpMethod.Get
            val httpStatement = HttpStatement(request, httpClient)
            val response = httpStatement.execute()
            return if (response.status.value == 200) {
                BaseResponse.Success(response.call.body<ArloListResponse?>())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        }catch (e: Exception){
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is  HttpRequestTimeoutException )
                BaseResponse.Error(CONNECTION_TIMEOUT,
                    "exception"
                )
            else BaseResponse.Error(message = "exception")
        }
    }

    /**
     * POSTs an ApplicationData body naming the app and router to the v1 install endpoint; the
     * reply is read as CommonResponse.
     */
    suspend fun installRouterAgentService(token: String, appIdStr: String, routerIdStr: String): BaseResponse<CommonResponse> {
        try{
            // Both ids travel in the JSON body, not the query string.
            var applicationData = ApplicationData(appId = appIdStr, routerId = routerIdStr)
            val httpClient = ktorClient.getHttpClient()
            val request = HttpRequestBuilder()
            request.url(Endpoints.MAP_V1_APPLICATION_INSTALL.url)
            request.header(HttpHeaders.Authorization, token)
            request.setBody(applicationData)
            // The method is set explicitly because a fresh HttpRequestBuilder defaults to GET.
            request.method = HttpMethod.Post
            val httpStatement = HttpStatement(request, httpClient)
            val response = httpStatement.execute()
            return if (response.status.value == 200) {
                BaseResponse.Success(response.call.body<CommonResponse?>())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        }catch (e: Exception){
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is  HttpRequestTimeoutException )
                BaseResponse.Error(CONNECTION_TIMEOUT,
                    "exception"
                )
            else BaseResponse.Error(message = "exception")
        }
    }

    /**
     * Same request shape as installRouterAgentService, aimed at the uninstall endpoint, so only
     * the URL differs between the two.
     */
    suspend fun unInstallRouterAgentService(token: String, appIdStr: String, routerIdStr: String): BaseResponse<CommonResponse> {
        try{
            var applicationData = ApplicationData(appId = appIdStr, routerId = routerIdStr)
            val httpClient = ktorClient.getHttpClient()
            val request = HttpRequestBuilder()
            request.url(Endpoints.MAP_V1_APPLICATION_UNINSTALL.url)
            request.header(HttpHeaders.Authorization, token)
            request.setBody(applicationData)
            request.method = HttpMethod.Post
            val httpStatement = HttpStatement(request, httpClient)
            val response = httpStatement.execute()
            return if (response.status.value == 200) {
                BaseResponse.Success(response.call.body<CommonResponse?>())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        }catch (e: Exception){
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is  HttpRequestTimeoutException )
                BaseResponse.Error(CONNECTION_TIMEOUT,
                    "exception"
                )
            else BaseResponse.Error(message = "exception")
        }
    }

    /**
     * Fetches the speed test capability of the device with the given serial number
     * for the given subscriber from the Apigee endpoint.
     */
    suspend fun apigeeDeviceCapability(
        token: String,
        clientId: String,
        fsanNumber: String,
        subscriberId: String
    ): BaseResponse<FeatureAvailabilty> {
        // Sends a GET built in a separate HttpRequestBuilder, with serialNumber and subscriberId
        // as query parameters.
        return try {
            val httpClient = ktorApigeeClient.httpClient
            val url = Endpoints.APIGEE_V1_CSC_SPEED_TEST_CAPABILITY.url
            val request = HttpRequestBuilder().apply {
                // Inside apply the argument is the local endpoint string, because a local variable
                // wins over the builder's url property.
                url(url)
                header("X-Bradavo-Accesstoken", token)
                header("X-Bradavo-Clientid", clientId)
                parameter("serialNumber", fsanNumber)
                parameter("subscriberId", subscriberId)
                method = HttpMethod.Get
            }
            // request(builder) sends the prebuilt builder as is.
            val response = httpClient.request(request)
            when (response.status.value) {
                // HttpStatusCode.OK.value is 200; the body type is inferred from the return type
                // as FeatureAvailabilty.
                HttpStatusCode.OK.value -> BaseResponse.Success(response.body())
                else -> {
                    BaseResponse.Error(response.status.value, response.status.description)
                }
            }
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(th = ex)
            when (ex) {
                is UnknownHostException,
                is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    /**
     * Deletes the equipment with the given MAC address from the given router
     * through a DELETE call.
     */
    suspend fun deleteEquipment(token: String, rgRouterId: String, macAddr: String): BaseResponse<HttpResponse> {
        // DELETEs one piece of equipment, naming the router by rgRouterId and the device by
        // macAddr, both as query parameters.
        return try {
            val httpClient = ktorClient.httpClient
            val url = Endpoints.MAP_V2_ROUTER_EQUIPMENT_DELETE.url
            val request = HttpRequestBuilder().apply {
                url(url)
                header(HttpHeaders.Authorization, token)
                parameter("rgRouterId", rgRouterId)
                parameter("macAddr", macAddr)
                method = HttpMethod.Delete
            }
            val response = httpClient.request(request)

            when (response.status.value) {
                // The body is read as HttpResponse, the type this method's result declares, so no
                // model is parsed from the reply.
                HttpStatusCode.OK.value -> BaseResponse.Success(response.body())
                else -> {
                    BaseResponse.Error(response.status.value, response.status.description)
                }
            }
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(th = ex)
            when (ex) {
                is UnknownHostException,
                is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    /**
     * Fetches the details of the equipment identified by the given MAC address.
     */
    suspend fun getEquipment(
        token: String,
        macAddr: String
    ): BaseResponse<RouterMapDetailResponseModel> {
        // GETs one piece of equipment by MAC address into RouterMapDetailResponseModel, the same
        // model routerMapDetail returns.
        return try {
            val httpClient = ktorClient.httpClient
            val url = Endpoints.MAP_V2_ROUTER_EQUIPMENT_GET.url
            val request = HttpRequestBuilder().apply {
                url(url)
                header(HttpHeaders.Authorization, token)
                parameter("macAddr", macAddr)
                method = HttpMethod.Get
            }
            val response = httpClient.request(request)

            when (response.status.value) {
                HttpStatusCode.OK.value -> BaseResponse.Success(response.body())
                else -> {
                    BaseResponse.Error(response.status.value, response.status.description)
                }
            }
        } catch (ex: java.lang.Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(th = ex)
            when (ex) {
                is UnknownHostException,
                is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    /**
     * Asks again for the equipment with the given MAC address on the given router
     * through a PUT call.
     */
    suspend fun retryEquipment(token: String, rgRouterId: String, macAddr: String): BaseResponse<HttpResponse> {
        // PUTs a RetryEquipmentRequestBody holding the router id and MAC address; unlike
        // deleteEquipment, both values go in the JSON body rather than the query.
        return try {
            val httpClient = ktorClient.httpClient
            val url = Endpoints.MAP_V2_ROUTER_EQUIPMENT_RETRY.url
            val request = HttpRequestBuilder().apply {
                url(url)
                setBody(RetryEquipmentRequestBody(rgRouterId, macAddr))
                header(HttpHeaders.Authorization, token)
                method = HttpMethod.Put
            }
            val response = httpClient.request(request)

            when (response.status.value) {
                // As in deleteEquipment, Success wraps the body read as HttpResponse.
                HttpStatusCode.OK.value -> BaseResponse.Success(response.body())
                else -> {
                    BaseResponse.Error(response.status.value, response.status.description)
                }
            }
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(th = ex)
            when (ex) {
                is UnknownHostException,
                is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
                }

                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }


    /**
     * Repository for network requests
     */
    suspend fun rebootEquipment(
        token: String,
        routerId: String,
    ): BaseResponse<CommonResponse> {
        // POSTs a RebootEquipmentRequestBody holding only the router id to the v2 reboot endpoint;
        // the reply is read as CommonResponse.
        return try {
            val response =
                ktorClient.httpClient.post(Endpoints.MAP_V2_ROUTER_EQUIPMENT_REBOOT.url) {
                    setBody(RebootEquipmentRequestBody(routerId))
                    header("Authorization", token)
                }
            if (response.status.value == 200) {
                // The early return leaves the function on 200; any other status falls through to
                // the Error expression that ends the try.
                return BaseResponse.Success(response.body())
            }
            BaseResponse.Error(response.status.value, response.status.description)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(e = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * PUTs a LedBrightnessRequestBody; brightness is sent as the String given, with no range check
     * here.
     */
    suspend fun setLedBrightness(
        token: String,
        routerId: String,
        brightness: String,
    ): BaseResponse<HttpResponse> {
        return try {
            val response =
                ktorClient.httpClient.put(Endpoints.MAP_V2_ROUTER_EQUIPMENT_LED_BRIGHTNESS_SET.url) {
                    setBody(LedBrightnessRequestBody(routerId, brightness))
                    header("Authorization", token)
                }
            if (response.status.value == 200) {
                // Success wraps the body read as HttpResponse, as the declared result type
                // requires.
                return BaseResponse.Success(response.body())
            }
            BaseResponse.Error(response.status.value, response.status.description)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(e = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * PUTs a LedOnOffRequestBody carrying the router id and the Boolean enable flag.
     */
    suspend fun setLedOnOff(
        token: String,
        routerId: String,
        enable: Boolean,
    ): BaseResponse<HttpResponse> {
        return try {
            val response =
                ktorClient.httpClient.put(Endpoints.MAP_V2_ROUTER_EQUIPMENT_LED_ENABLE.url) {
                    setBody(LedOnOffRequestBody(routerId, enable))
                    header("Authorization", token)
                }
            if (response.status.value == 200) {
                return BaseResponse.Success(response.body())
            }
            BaseResponse.Error(response.status.value, response.status.description)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(e = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * POSTs a new custom SSID to the wifi pool endpoint. The same URL is used with PUT to update,
     * GET to fetch and DELETE to remove, so the HTTP method chooses the action.
     */
    suspend fun addCustomSsidNetwork(
        token: String,
        customSsidResponse: CustomSsidResponse?,
    ): BaseResponse<CustomSsidResponse> {
        return try {
            val response =
                ktorClient.httpClient.post(Endpoints.MAP_V1_ADDWIFIPOOL.url) {
                    // A null network is sent as an empty body
                    setBody(customSsidResponse)
                    header("Authorization", token)
                }
            if (response.status.value == 200) {
                // The body type is inferred from the return type, so the reply is read back as a
                // CustomSsidResponse.
                return BaseResponse.Success(response.body())
            }
            BaseResponse.Error(response.status.value, response.status.description)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(e = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Every call catches all exceptions other than cancellation and returns BaseResponse.Error, so
     * none of these methods throws anything else to the caller.
     */
    suspend fun updateCustomSsidNetwork(
        token: String,
        customSsidResponse: CustomSsidResponse,
    ): BaseResponse<CustomSsidResponse> {
        // PUTs the edited custom SSID to the same wifi pool URL the add call POSTs to.
        return try {
            val response = ktorClient.httpClient.put(Endpoints.MAP_V1_ADDWIFIPOOL.url) {
                setBody(customSsidResponse)
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                val data = response.body<CustomSsidResponse?>()
                BaseResponse.Success(data)
            } else {
                BaseResponse.Error(response.status.value,response.status.description)
            }
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            // Logged with the original exception before it is reduced to a code and the text
            // "exception".
            logger.logE(throwable = ex)
            when (ex) {
                is UnknownHostException ,
                is SocketTimeoutException,
                is HttpRequestTimeoutException-> {
                    BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
                }
                else -> {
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
            // Filters the pool by router MAC, network type, name and correlation id. Null strings
            // are left out, since Ktor's parameter() skips nulls, and networkType is sent as text,
            // e.g. 2 becomes networkType=2.
            val response = ktorClient.httpClient.get(Endpoints.MAP_V1_ADDWIFIPOOL.url) {
                parameter("routerMac", routerMac)
                parameter("networkType", networkType)
                parameter("name", name)
                parameter("correlationId", correlationId)
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                // A JSON null body yields Success(null); callers must handle null data as well as
                // Error.
                val data = response.body<CustomSsidListResponse?>()
                BaseResponse.Success(data)
            } else {

                BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(throwable = ex)
            when (ex) {
                is UnknownHostException ,
                is SocketTimeoutException,
                is HttpRequestTimeoutException-> {
                    BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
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
            // GETs the full pool list for one router MAC from a separate list endpoint; a null MAC
            // omits the parameter.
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
            if (ex is CancellationException) throw ex
            logger.logE(throwable = ex)
            when (ex) {
                is UnknownHostException ,
                is SocketTimeoutException,
                is HttpRequestTimeoutException-> {
                    BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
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
            // Sends a DELETE that carries a JSON body, the CustomSsidDeleteResponse, to name what
            // to remove.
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
            if (ex is CancellationException) throw ex
            logger.logE(throwable = ex)
            when (ex) {
                is UnknownHostException ,
                is SocketTimeoutException,
                is HttpRequestTimeoutException-> {
                    BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
                }
                else -> {
                    BaseResponse.Error(message = "exception")
                }

            }
        }
    }

    // Suspending network calls that fetch network usage, the network map, features and encryption type from the API.
    suspend fun networkUsageList(token: String, deviceType: String): BaseResponse<DeviceListResponse> {
        // try is a statement here, so the success, error and catch paths each return explicitly.
        try {
            val response: HttpResponse =
                ktorClient.httpClient.get(Endpoints.MAP_V1_NETWORK_USAGE.url) {
                    header("Authorization", token)
                    // deviceType is sent as the type query parameter and selects which usage list
                    // the server returns.
                    parameter("type", deviceType)
                }
            if (response.status.value == 200) {
                val result: DeviceListResponse? = response.body()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Host-lookup failures and both socket and request timeouts all map to code 408, so
            // callers can treat them alike as a connectivity problem; any other exception gets the
            // error's default code. Each catch covers any Exception, so the call throws only
            // cancellation to its caller.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) BaseResponse.Error(CONNECTION_TIMEOUT, "exception") else BaseResponse.Error(
                message = "exception"
            )
        }
    }

    /**
     * GETs the mobile router map into NetworkMapModelResponse, with the same status and exception
     * mapping as networkUsageList.
     */
    suspend fun uiMyNetworkMapUi(token: String): BaseResponse<NetworkMapModelResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.get(Endpoints.MAP_V2_MOBILE_ROUTER_MAP.url) {
                    header("Authorization", token)
                }
            if (response.status.value == 200) {
                val result: NetworkMapModelResponse? = response.body()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) BaseResponse.Error(CONNECTION_TIMEOUT, "exception") else BaseResponse.Error(
                message = "exception"
            )
        }
    }

    /**
     * GETs the add-network availability endpoint and reads it as FeaturesResponse.
     */
    suspend fun getFeaturesAPI(token: String): BaseResponse<FeaturesResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.get(Endpoints.MAP_V1_ADD_NETWORK_AVAILABILITY.url) {
                    header("Authorization", token)
                }
            if (response.status.value == 200) {
                val result: FeaturesResponse? = response.body()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) BaseResponse.Error(CONNECTION_TIMEOUT, "exception") else BaseResponse.Error(
                message = "exception"
            )
        }
    }

    /**
     * GETs the add-network encryption types, a different endpoint and model from
     * routerEncryptionType.
     */
    suspend fun encryptionTypeAPICall(token: String): BaseResponse<EncryptionTypeResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.get(Endpoints.MAP_V1_ADD_NETWORK_ENCRYPTION_TYPE.url) {
                    header("Authorization", token)
                }
            if (response.status.value == 200) {
                val result: EncryptionTypeResponse? = response.body()
                return BaseResponse.Success(result)
            } else {
                return BaseResponse.Error(response.status.value, response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) BaseResponse.Error(CONNECTION_TIMEOUT, "exception") else BaseResponse.Error(
                message = "exception"
            )
        }
    }


    // This excerpt holds the secondary network calls of the repository: each one sends a
    // request through the Ktor client, reads the typed body, and wraps the outcome in a BaseResponse.
    suspend fun getSecondNetTypeAPI(token: String): BaseResponse<SecondaryNetworkTypeResponse> {
        // Reads the v1 secondary list endpoint into SecondaryNetworkTypeResponse.
        return try {
            val url = Endpoints.MAP_V1_ADD_NETWORK_SECONDARY_LIST.url
            val response = ktorClient.httpClient.get {
                url(url)
                header("Authorization", token)
                // get {} already sets GET, so this assignment leaves the method unchanged.
                method = HttpMethod.Get
            }

            // The inner return exits the function directly, so the outer return try only ever
            // carries the catch result.
            return if (response.status.value == HttpStatusCode.OK.value) {
                val data: SecondaryNetworkTypeResponse? =
                    response.body()
                BaseResponse.Success(data)
            } else {
                BaseResponse.Error(
                    response.status.value, response.status.description
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Every other exception is logged before it is turned into an Error, so this method
            // returns a BaseResponse instead of throwing.
            logger.logE(throwable = e)

            when (e) {
                is UnknownHostException, is HttpRequestTimeoutException, is SocketTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value, "exception"
                    )
                }
                else -> BaseResponse.Error(
                    message = "exception"
                )
            }
        }
    }

    /**
     * Reads the v1 secondary type-list endpoint into SecondaryNetworkResponse, the model
     * uiMyNetwork also returns.
     */
    suspend fun getSeconNetAPI(token: String): BaseResponse<SecondaryNetworkResponse> {
        return try {
            val url = Endpoints.MAP_V1_ADD_NETWORK_SECONDARY_TYPE_LIST.url
            val response = ktorClient.httpClient.get {
                url(url)
                header("Authorization", token)
                method = HttpMethod.Get
            }

            return if (response.status.value == HttpStatusCode.OK.value) {
                val data: SecondaryNetworkResponse? =
                    response.body()
                BaseResponse.Success(data)
            } else {
                BaseResponse.Error(
                    response.status.value, response.status.description
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)

            when (e) {
                is UnknownHostException, is HttpRequestTimeoutException, is SocketTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value, "exception"
                    )
                }
                else -> BaseResponse.Error(
                    message = "exception"
                )
            }
        }
    }

    /**
     * GETs a single secondary network, keyed by eventId in the query string.
     */
    suspend fun getSecoNetSingleResAPI(token: String,eventId:String): BaseResponse<SecondaryNetwSingleResponse> {
        return try {
            val url = Endpoints.MAP_V2_SECONDARY_NETWORK_SINGLE.url
            val response = ktorClient.httpClient.get {
                url(url)
                parameter("eventId",eventId)
                header("Authorization", token)
                method = HttpMethod.Get
            }

            return if (response.status.value == HttpStatusCode.OK.value) {
                val data: SecondaryNetwSingleResponse? =
                    response.body()
                BaseResponse.Success(data)
            } else {
                BaseResponse.Error(
                    response.status.value, response.status.description
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)

            when (e) {
                is UnknownHostException, is HttpRequestTimeoutException, is SocketTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value, "exception"
                    )
                }
                else -> BaseResponse.Error(
                    message = "exception"
                )
            }
        }
    }

    /**
     * PUTs a new secondary network and reads the reply back as SecondaryAddResponse.
     */
    suspend fun addSecondaryNetwork(token: String,secondaryAddResponse:SecondaryAddResponse): BaseResponse<SecondaryAddResponse> {
        return try {
            val url = Endpoints.MAP_V2_SECONDARY_NETWORK_ADD.url
            val response = ktorClient.httpClient.put {
                url(url)
                setBody(secondaryAddResponse)
                header("Authorization", token)
                // Repeats the PUT that put {} already set; the request is unchanged.
                method = HttpMethod.Put
            }

            return if (response.status.value == HttpStatusCode.OK.value) {
                val data: SecondaryAddResponse? =
                    response.body()
                BaseResponse.Success(data)
            } else {
                BaseResponse.Error(
                    response.status.value, response.status.description
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)

            when (e) {
                is UnknownHostException, is HttpRequestTimeoutException, is SocketTimeoutException -> {
                    BaseResponse.Error(
                        HttpStatusCode.RequestTimeout.value, "exception"
                    )
                }
                else -> BaseResponse.Error(
                    message = "exception"
                )
            }
        }
    }

    // Suspending network calls that send a secondary network update and a guest network add
    // and map the server's reply to a BaseResponse.
    /**
     * Sends the secondary network update as a POST with the token as the raw Authorization header
     * value; throws only cancellation, failures come back as BaseResponse.Error.
     */
    suspend fun secondaryUpdateEntityApi(
        token: String,
        secondaryAddResponse: SecondaryAddResponse
    ): BaseResponse<SecondaryUpdateResponse> {
        return try {
            val response = ktorClient.httpClient.post {
                url(Endpoints.MAP_V2_SECONDARY_NETWORK_UPDATE.url)
                setBody(secondaryAddResponse)
                // Sets the same Authorization header as the literal "Authorization" used in other
                // methods.
                header(HttpHeaders.Authorization, token)
            }
            if (response.status.value == 200) {
                val data: SecondaryUpdateResponse? = response.body<SecondaryUpdateResponse?>()
                BaseResponse.Success(data = data)
            } else {
                // On non-200 the body is parsed as BaseError and its errorType converted to the
                // code. If parsing or the toInt conversion throws, the catch returns the generic
                // error instead, so the server's code is lost; e.g. an errorType of "409" gives
                // Error(409, errorDesc).
                val errorCode = response.body<BaseError>().errorType.toInt()
                BaseResponse.Error(code = errorCode, desc = response.body<BaseError>().errorDesc)
            }

        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                // "" + "exception" is just "exception", the same text the other methods use.
                BaseResponse.Error(code = CONNECTION_TIMEOUT, desc = "" + "exception")
            } else {
                BaseResponse.Error(desc = "" + "exception")
            }
        }
    }

    /**
     * PUTs a new guest network and reads the reply back as GuestWifiEntity; non-200 replies take
     * their code from the BaseError body.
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
                // The error code comes from the body's errorType, not the HTTP status, so it may
                // differ from the status line.
                val errorCode = response.body<BaseError>().errorType.toInt()
                BaseResponse.Error(code = errorCode, desc = response.body<BaseError>().errorDesc)
            }

        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(code = CONNECTION_TIMEOUT, desc = "" + "exception")
            } else {
                BaseResponse.Error(desc = "" + "exception")
            }
        }
    }


    /**
     * POSTs guest network changes to the update endpoint, reading the reply back as
     * GuestWifiEntity.
     */
    suspend fun updateGuestNetworkAPI(
        token: String,
        guestWifiEntity: GuestWifiEntity,
    ): BaseResponse<GuestWifiEntity> {
        // Every exception but cancellation, including one thrown while reading a response body, is
        // caught and turned into a BaseResponse.Error, so only cancellation reaches the caller.
        return try {
            val resp: HttpResponse = ktorClient.httpClient.post(
                urlString = Endpoints.MAP_V2_GUEST_NETWORK_UPDATE.url
            ) {

                header("Authorization", token)
                setBody(guestWifiEntity)
            }

            when (resp.status.value) {
                200 -> {
                    // Success data may be null when the reply body is JSON null.
                    BaseResponse.Success(resp.body<GuestWifiEntity?>())
                }

                else -> {
                    // The error body is read once for the code and again for the description
                    BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
                }

            }
        } catch (timeOutException: Exception) {
            if (timeOutException is CancellationException) throw timeOutException
            logger.logE(throwable = timeOutException)
            // All three branches return the same Error(408, "exception"), so their order does not
            // change the result.
            when (timeOutException) {
                is UnknownHostException,
                -> BaseResponse.Error(CONNECTION_TIMEOUT, "exception")

                is SocketTimeoutException,
                -> BaseResponse.Error(CONNECTION_TIMEOUT, "exception")

                is HttpRequestTimeoutException
                -> BaseResponse.Error(CONNECTION_TIMEOUT, "exception")

                else -> BaseResponse.Error(message = "exception")
            }
        }

    }

    /**
     * DELETEs a secondary network by eventId; the result wraps the reply read as HttpResponse
     * rather than a model.
     */
    suspend fun removeNetwork(
        token: String,
        eventId: String
    ): BaseResponse<HttpResponse> {
        return try {
            val resp: HttpResponse = ktorClient.httpClient.delete(
                urlString = Endpoints.MAP_V2_REMOVE_SECONDARY_NETWORK.url
            ) {
                header("Authorization", token)
                // Sent as a query parameter; the DELETE carries no body.
                parameter("eventId", eventId)

            }

            if (resp.status.value == 200) {
                BaseResponse.Success(resp.body<HttpResponse?>())
            } else {
                // The error body is read once for the code and again for the description
                BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
            }
        } catch (timeOutException: Exception) {
            if (timeOutException is CancellationException) throw timeOutException
            logger.logE(throwable = timeOutException)
            when (timeOutException) {
                is UnknownHostException,
                -> BaseResponse.Error(CONNECTION_TIMEOUT, "exception")

                is SocketTimeoutException,
                -> BaseResponse.Error(CONNECTION_TIMEOUT, "exception")

                is HttpRequestTimeoutException
                -> BaseResponse.Error(CONNECTION_TIMEOUT, "exception")

                else -> BaseResponse.Error(message = "exception")
            }
        }

    }

    /**
     * POSTs the app id, app token, client id, router id and language as form fields, with the
     * caller's token in the Authorization header.
     */
    suspend fun updateAlexaAppId(
        token: String,
        appIdStr: String,
        tokenStr: String,
        clientIdStr: String,
        routerIdStr: String,
        mLanguageKey: String
    ): BaseResponse<HttpResponse> {
        return try {
            val url = Endpoints.MAP_V1_APPLICATION_TOKEN_UPDATE.url
            ktorClient.httpClient.post(url) {
                header(HttpHeaders.Authorization, token)
                // FormDataContent sends the fields URL-encoded as
                // application/x-www-form-urlencoded instead of JSON, each appended under the key
                // shown.
                setBody(FormDataContent(Parameters.build {
                    append("appId", appIdStr)
                    append("token", tokenStr)
                    append("clientId", clientIdStr)
                    append("routerId", routerIdStr)
                    append("language", mLanguageKey)
                }))
            }.let { response ->
                when (response.status.value) {
                    // On 200 the body type is inferred as HttpResponse; any other status reads
                    // BaseError twice for code and description.
                    HttpStatusCode.OK.value -> BaseResponse.Success(response.body())
                    else -> BaseResponse.Error(
                        response.body<BaseError>().errorType.toInt(),
                        response.body<BaseError>().errorDesc
                    )
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Every failure is logged before being mapped, so only cancellation escapes this suspend
            // function.
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
                }
                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    // Exchanges an authorization code for an Alexa refresh token.
    suspend fun getAlexaRefreshToken(
        baseUri: String,
        grandType: String,
        clientId: String,
        clientSecret: String,
        redirectUri: String,
        codeVerifier: String,
        code: String
    ): BaseResponse<AlexaRefreshTokenResponse> {
        // POSTs to whatever URI the caller passes, not to an Endpoints entry, and sends no
        // Authorization header.
        return try {
            ktorClient.httpClient.post(baseUri) {
                // Sends an OAuth-style form with grant type, client credentials, redirect URI,
                // code verifier and code; the client secret travels in the form body.
                setBody(FormDataContent(Parameters.build {
                    append("grant_type", grandType)
                    append("client_id", clientId)
                    append("client_secret", clientSecret)
                    append("redirect_uri", redirectUri)
                    append("code_verifier", codeVerifier)
                    append("code", code)
                }))
            }.let { response ->
                when (response.status.value) {
                    // The body type is inferred as AlexaRefreshTokenResponse. A non-200 body that
                    // does not parse as BaseError, or an errorType that does not convert to Int,
                    // throws and ends in the generic error.
                    HttpStatusCode.OK.value -> BaseResponse.Success(response.body())
                    else -> BaseResponse.Error(
                        response.body<BaseError>().errorType.toInt(),
                        response.body<BaseError>().errorDesc
                    )
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(CONNECTION_TIMEOUT, "exception")
                }
                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }
}
