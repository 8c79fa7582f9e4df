/*
 * Sends device, graph, WPS, profile and place requests to a backend over a shared Ktor HTTP client
 * and wraps every outcome in a BaseResponse. Every method follows the same path: it builds one
 * request with the Authorization header taken from the token, suspends until the response arrives,
 * then maps it. Status 200 decodes the body into the declared result type, and any other status
 * decodes a BaseError into an Error. Thrown exceptions are logged, then classified as a 408, a
 * generic error or a rethrown cancellation. The methods share only the client and the logger, so
 * they need no call order and can run concurrently.
 */
package com.bradavo.things.repo

import android.app.Application
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.di.KtorNetworkLib
import com.bradavo.network.ktor.KtorClient
import com.bradavo.things.model.AddPlaceModel
import com.bradavo.things.model.ChangeDeviceTypeModel
import com.bradavo.things.model.DeviceBelongingResponse
import com.bradavo.things.model.DeviceEntity
import com.bradavo.things.model.DeviceGraphEntriesResponseModel
import com.bradavo.things.model.DeviceGraphFilterResponseModel
import com.bradavo.things.model.DeviceListResponse
import com.bradavo.things.model.InternetAccessModel
import com.bradavo.things.model.MoveDevicePCModel
import com.bradavo.things.model.RenameDeviceModel
import com.bradavo.things.model.WpsStartRequestBody
import com.bradavo.things.model.WpsSummaryModel
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

/**
 * The application is used only to reach the logger, through the cast below. It stays a public
 * property.
 */
class ThingsRepository(val application: Application) {

    /**
     * Read once when the repository is built. Every request method sends through its httpClient.
     */
    val ktorClient: KtorClient = KtorNetworkLib.ktorClient
    /**
     * This cast throws ClassCastException if the Application does not implement IBradavoApplication.
     * That happens when the repository is constructed, before any request is made.
     */
    private val logger: ILogger = (application as IBradavoApplication).logger

    /**
     * GET with no query parameters. A 200 body is decoded as DeviceListResponse.
     */
    suspend fun getDeviceList(token: String?): BaseResponse<DeviceListResponse> {
        return try {
            // Despite its name, client holds the HttpResponse of this single call. The request
            // block only configures headers, parameters and method before sending.
            val client = ktorClient.httpClient.request {
                url(Endpoints.MAP_V2_DEVICE_LIST_SHORT.url)
                header("Authorization", token)
                method = HttpMethod.Get
            }
            // Only exactly 200 counts as success. A 201 or 204 takes the error branch and tries to
            // read a BaseError. If that body is empty or has another shape, decoding throws and
            // the catch below returns the generic Error(message = "exception").
            if (client.status.value == 200) {
                BaseResponse.Success(client.body())
            } else {
                // The BaseError body is decoded twice, once per field. errorType is converted with
                // toInt(). If either decode or the conversion throws, the catch block turns it
                // into the generic error instead of a server code.
                BaseResponse.Error(client.body<BaseError>().errorType.toInt(), client.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            // Logging happens before classification, so cancellations and timeouts are logged too.
            logger.logE(e = e)
            // DNS failures and both kinds of timeout are reported as code 408. Callers can then
            // tell connectivity problems from errors the server sent back.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                // Rethrowing keeps coroutine cancellation working, since catch (e: Exception)
                // would otherwise swallow it. The timeout check runs first, so a timeout exception
                // becomes 408 before this line is reached.
                if (e is CancellationException) throw e
                // Only the message is given, so the code is whatever BaseResponse.Error uses by
                // default.
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * GET for one device. The deviceId is sent as a query parameter, and a 200 body is decoded as
     * DeviceEntity.
     */
    suspend fun getDevice(token: String?, deviceId: String?): BaseResponse<DeviceEntity> {
        return try {
            val client = ktorClient.httpClient.request {
                url(Endpoints.MAP_V2_DEVICE.url)
                header("Authorization", token)
                parameter("deviceId", deviceId)
                method = HttpMethod.Get
            }
            if (client.status.value == 200) {
                BaseResponse.Success(client.body())
            } else {
                BaseResponse.Error(client.body<BaseError>().errorType.toInt(), client.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                if (e is CancellationException) throw e
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * GET with no parameters. A 200 body is decoded as DeviceGraphFilterResponseModel.
     */
    suspend fun getDeviceGraphFilters(token: String?): BaseResponse<DeviceGraphFilterResponseModel> {
        return try {
            val client = ktorClient.httpClient.request {
                url(Endpoints.MAP_V1_DEVICE_GRAPH_FILTERS.url)
                header("Authorization", token)
                method = HttpMethod.Get
            }
            if (client.status.value == 200) {
                BaseResponse.Success(client.body())
            } else {
                BaseResponse.Error(client.body<BaseError>().errorType.toInt(), client.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                if (e is CancellationException) throw e
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * GET with both deviceId and filter as query parameters. The filter value is passed exactly as
     * the caller supplies it.
     */
    suspend fun getDeviceGraphEntries(token: String?, deviceId: String?, filter: String?): BaseResponse<DeviceGraphEntriesResponseModel> {
        return try {
            val client = ktorClient.httpClient.request {
                url(Endpoints.MAP_V1_DEVICE_GRAPH_ENTRIES.url)
                header("Authorization", token)
                parameter("deviceId", deviceId)
                parameter("filter", filter)
                method = HttpMethod.Get
            }
            if (client.status.value == 200) {
                BaseResponse.Success(client.body())
            } else {
                BaseResponse.Error(client.body<BaseError>().errorType.toInt(), client.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                if (e is CancellationException) throw e
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * POST that wraps deviceId in InternetAccessModel as the body, with no null fallback. Unlike
     * changeDeviceType, addDeviceToProfile and addPlace, no content type is set here.
     */
    suspend fun enableDevice(token: String?, deviceId: String?): BaseResponse<HttpResponse> {
        return try {
            val client = ktorClient.httpClient.request {
                url(Endpoints.MAP_V1_DEVICE_CONNECT.url)
                header("Authorization", token)
                setBody(InternetAccessModel(deviceId))
                method = HttpMethod.Post
            }
            // Success carries the HttpResponse result rather than a decoded model. Callers of the
            // enable, disable, rename, WPS start, type, profile and place methods get no parsed
            // payload.
            if (client.status.value == 200) {
                BaseResponse.Success(client.body())
            } else {
                BaseResponse.Error(client.body<BaseError>().errorType.toInt(), client.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                if (e is CancellationException) throw e
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Same shape as enableDevice. Only the endpoint differs, and the body is the same
     * InternetAccessModel.
     */
    suspend fun disableDevice(token: String?, deviceId: String?): BaseResponse<HttpResponse> {
        return try {
            val client = ktorClient.httpClient.request {
                url(Endpoints.MAP_V1_DEVICE_DISCONNECT.url)
                header("Authorization", token)
                setBody(InternetAccessModel(deviceId))
                method = HttpMethod.Post
            }
            if (client.status.value == 200) {
                BaseResponse.Success(client.body())
            } else {
                BaseResponse.Error(client.body<BaseError>().errorType.toInt(), client.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                if (e is CancellationException) throw e
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * POST with a RenameDeviceModel body. No content type is set, as in enableDevice.
     */
    suspend fun renameDevice(token: String?, deviceId: String?, name: String?, locationId: String?): BaseResponse<HttpResponse> {
        return try {
            val client = ktorClient.httpClient.request {
                url(Endpoints.MAP_V1_DEVICE_RENAME.url)
                header("Authorization", token)
                // Each null argument becomes an empty string, so the model always gets three
                // non-null strings. For example, renameDevice(t, "d1", "Lamp", null) sends
                // deviceId "d1", name "Lamp" and locationId "".
                setBody(RenameDeviceModel(deviceId ?: "", name ?: "", locationId ?: ""))
                method = HttpMethod.Post
            }
            if (client.status.value == 200) {
                BaseResponse.Success(client.body())
            } else {
                BaseResponse.Error(client.body<BaseError>().errorType.toInt(), client.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                if (e is CancellationException) throw e
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * GET keyed by routerId as a query parameter. A 200 body is decoded as WpsSummaryModel.
     */
    suspend fun getWpsStatus(token: String?, routerId: String?): BaseResponse<WpsSummaryModel> {
        return try {
            val client = ktorClient.httpClient.request {
                url(Endpoints.MAP_V2_WPS_GET.url)
                header("Authorization", token)
                parameter("routerId", routerId)
                method = HttpMethod.Get
            }
            if (client.status.value == 200) {
                BaseResponse.Success(client.body())
            } else {
                BaseResponse.Error(client.body<BaseError>().errorType.toInt(), client.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                if (e is CancellationException) throw e
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * POST whose body is WpsStartRequestBody(routerId), built from the nullable routerId as given.
     * The result is the HttpResponse, not a WPS summary, so status must be read separately through
     * getWpsStatus.
     */
    suspend fun startWps(token: String?, routerId: String?): BaseResponse<HttpResponse> {
        return try {
            val client = ktorClient.httpClient.request {
                url(Endpoints.MAP_V2_WPS_START.url)
                header("Authorization", token)
                setBody(WpsStartRequestBody(routerId))
                method = HttpMethod.Post
            }
            if (client.status.value == 200) {
                BaseResponse.Success(client.body())
            } else {
                BaseResponse.Error(client.body<BaseError>().errorType.toInt(), client.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                if (e is CancellationException) throw e
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * POST that changes a device's type. A null type becomes "", while deviceId is passed through
     * unchanged.
     */
    suspend fun changeDeviceType(token: String?, deviceId: String?, type: String?): BaseResponse<HttpResponse> {
        return try {
            val client = ktorClient.httpClient.request {
                url(Endpoints.MAP_V1_CHANGE_DEVICE_TYPE.url)
                header("Authorization", token)
                // The JSON content type is declared explicitly here, as in addDeviceToProfile and
                // addPlace, before the body model is set.
                contentType(ContentType.Application.Json)
                setBody(ChangeDeviceTypeModel(deviceId, type ?: ""))
                method = HttpMethod.Post
            }
            if (client.status.value == 200) {
                BaseResponse.Success(client.body())
            } else {
                BaseResponse.Error(client.body<BaseError>().errorType.toInt(), client.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                if (e is CancellationException) throw e
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * GET with deviceId as a query parameter. A 200 body is decoded as DeviceBelongingResponse.
     */
    suspend fun getDeviceBelonging(token: String?, deviceId: String?): BaseResponse<DeviceBelongingResponse> {
        return try {
            val client = ktorClient.httpClient.request {
                url(Endpoints.MAP_V2_DEVICE_BELONGING.url)
                header("Authorization", token)
                parameter("deviceId", deviceId)
                method = HttpMethod.Get
            }
            if (client.status.value == 200) {
                BaseResponse.Success(client.body())
            } else {
                BaseResponse.Error(client.body<BaseError>().errorType.toInt(), client.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                if (e is CancellationException) throw e
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Posts to the MAP_V2_MOVE_DEVICE_PC endpoint with a MoveDevicePCModel body. The profileId is
     * passed as given, while a null deviceId becomes "".
     */
    suspend fun addDeviceToProfile(token: String?, profileId: String?, deviceId: String?): BaseResponse<HttpResponse> {
        return try {
            val client = ktorClient.httpClient.request {
                url(Endpoints.MAP_V2_MOVE_DEVICE_PC.url)
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(MoveDevicePCModel(profileId, deviceId ?: ""))
                method = HttpMethod.Post
            }
            if (client.status.value == 200) {
                BaseResponse.Success(client.body())
            } else {
                BaseResponse.Error(client.body<BaseError>().errorType.toInt(), client.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                if (e is CancellationException) throw e
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * POST with an AddPlaceModel body and a JSON content type. placeId keeps its nullable value,
     * while a null deviceId becomes "", the same defaulting as addDeviceToProfile.
     */
    suspend fun addPlace(token: String?, placeId: String?, deviceId: String?): BaseResponse<HttpResponse> {
        return try {
            val client = ktorClient.httpClient.request {
                url(Endpoints.MAP_V2_ADD_PLACE.url)
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(AddPlaceModel(placeId, deviceId ?: ""))
                method = HttpMethod.Post
            }
            if (client.status.value == 200) {
                BaseResponse.Success(client.body())
            } else {
                BaseResponse.Error(client.body<BaseError>().errorType.toInt(), client.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(e = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                if (e is CancellationException) throw e
                BaseResponse.Error(message = "exception")
            }
        }
    }
}
