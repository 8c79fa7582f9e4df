/*
 * Sends authorized Ktor requests for the place and device endpoints and turns each outcome into a
 * BaseResponse. Every method works the same way: it builds a request with the token in the
 * Authorization header, treats status 200 as success and decodes the body into the requested type,
 * and builds an Error from any other status. getPlaces and getDevicesPlaces take the error from
 * the HTTP status line, while the other methods decode a BaseError body. Every method shares one
 * KtorClient and one logger, both set up when the repository is built, and every method logs
 * caught exceptions before returning.
 */
package com.bradavo.places.repo

import android.app.Application
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.di.KtorNetworkLib
import com.bradavo.network.ktor.KtorClient
import com.bradavo.places.model.AddPlaceInputModel
import com.bradavo.places.model.DeviceListNotBelongToPlaceModelResponse
import com.bradavo.places.model.EditPlaceInputModel
import com.bradavo.places.model.PlaceCreationAPIResponseModel
import com.bradavo.places.model.PlaceDetailResponseModel
import com.bradavo.places.model.PlacesListResponseModel
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.io.File
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Wraps the place and device endpoints. Every call returns a BaseResponse instead of throwing,
 * because any exception other than cancellation is caught and turned into BaseResponse.Error.
 */
class PlacesRepository(val application: Application) {

    /**
     * Obtained once when the repository is constructed. Every method below sends its request
     * through this client's httpClient, so headers, serialization and timeouts come from how
     * KtorNetworkLib configured it.
     */
    val ktorClient: KtorClient = KtorNetworkLib.getKtorClient()
    /**
     * The cast throws ClassCastException when the repository is built, unless the Application also
     * implements IBradavoApplication.
     */
    private val logger: ILogger = (application as IBradavoApplication).getLogger()


    /**
     * Non-200 replies are not decoded here. The status code and its reason phrase become the Error
     * directly, so a 404 gives errorCode 404 with description "Not Found".
     */
    suspend fun getPlaces(token: String): BaseResponse<PlacesListResponseModel> {
        return try {
            val response = ktorClient.httpClient.get {
                url(Endpoints.MAP_V2_PLACES_GET.url)
                header("Authorization", token)
            }

            if (response.status.value == 200) {
                BaseResponse.Success(response.body<PlacesListResponseModel?>())
            } else {
                BaseResponse.Error(errorCode = response.status.value, errorDescription = response.status.description)
            }
        } catch (e: Exception) {
            // Rethrowing keeps coroutine cancellation working. Without it, a cancelled caller
            // would get an Error result back and carry on as if the request had simply failed.
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // An unknown host, a socket timeout and a Ktor request timeout all map to errorCode
            // 408, so callers can treat no network and a slow network as one case. Other
            // exceptions leave errorCode at whatever default BaseResponse.Error gives it.
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(errorCode = 408, errorDescription = "exception")
            }else{
                BaseResponse.Error(errorDescription = "exception")
            }

        }
    }

    /**
     * Works like getPlaces against the endpoint for devices not belonging to a place. A non-200
     * reply uses the status code and reason phrase, not a decoded error body.
     */
    suspend fun getDevicesPlaces(token: String): BaseResponse<DeviceListNotBelongToPlaceModelResponse>{
        return try {
            val response = ktorClient.httpClient.get {
                url(Endpoints.MAP_V2_DEVICE_LIST_NOT_BELONG_TO_PLACE.url)
                header("Authorization", token)
            }

            if (response.status.value == 200) {
                BaseResponse.Success(response.body<DeviceListNotBelongToPlaceModelResponse?>())
            } else {
                BaseResponse.Error(errorCode = response.status.value, errorDescription = response.status.description)
            }
        } catch (e: Exception){
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(errorCode = 408, errorDescription = "exception")
            }else{
                BaseResponse.Error(errorDescription = "exception")
            }
        }
    }

    /**
     * The input model is handed to setBody with no explicit content type. How it is encoded
     * depends on the client's content negotiation setup.
     */
    suspend fun addPlace(
        token: String,
        addPlaceInputModel: AddPlaceInputModel
    ): BaseResponse<PlaceCreationAPIResponseModel> {
        return try {
            val response = ktorClient.httpClient.post {
                url(Endpoints.MAP_V2_ADD_PLACE.url)
                header("Authorization", token)
                setBody(addPlaceInputModel)
            }

            if (response.status.value == 200) {
                BaseResponse.Success(response.body<PlaceCreationAPIResponseModel?>())
            } else {
                // On a non-200 reply the body is decoded as BaseError and errorType is converted
                // with toInt() to form errorCode. If decoding or conversion throws, the catch
                // below returns the generic Error.
                BaseResponse.Error(errorCode = (response.body() as BaseError).errorType.toInt(),
                    errorDescription = (response.body() as BaseError).errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(errorCode = 408, errorDescription = "exception")
            }else{
                BaseResponse.Error(errorDescription = "exception")
            }
        }

    }

    /**
     * Builds a multipart form with the file under the part name upfile and the placeId as a plain
     * text field. The token may be null here, unlike in the other methods.
     */
    suspend fun uploadProfileImage(
        token: String?,
        file: File,
        placeId: String
    ): BaseResponse<HttpResponse> {
        return try {

            val response = ktorClient.httpClient.submitFormWithBinaryData(
                url = Endpoints.MAP_V2_IMAGE_URL.url,
                formData = formData {
                    // readBytes loads the whole file into memory before the request is sent. The
                    // Content-Disposition header carries the part name and the file's own name, so
                    // a file photo.jpg goes out with filename="photo.jpg".
                    append("upfile", file.readBytes(), Headers.build {
                        append(HttpHeaders.ContentDisposition, "form-data; name=\"upfile\"; filename=\"${file.name}\"")
                    })
                    append("placeId", placeId)
                }
            ) {
                header("Authorization", token)
            }

            if (response.status.value == 200) {
                BaseResponse.Success(response.body<HttpResponse?>())
            } else {
                BaseResponse.Error(errorCode = (response.body() as BaseError).errorType.toInt(),
                    errorDescription = (response.body() as BaseError).errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Unlike most methods, this catch does no 408 mapping. Timeouts and unknown hosts give
            // the same Error as any other exception, with the exception message placed in the
            // description.
            BaseResponse.Error(errorDescription = "An exception occurred: ${e.message}")
        }
    }

    /**
     * placeId goes in the query string of the GET, so a value p1 produces ?placeId=p1. The JSON
     * content type is set even though no body is sent.
     */
    suspend fun placeDetail(token: String, placeId : String): BaseResponse<PlaceDetailResponseModel> {
        return try {
            val response = ktorClient.httpClient.get {
                url(Endpoints.MAP_V2_PLACE_DETAIL.url)
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                parameter("placeId", placeId)
            }

            if (response.status.value == 200) {
                BaseResponse.Success(response.body<PlaceDetailResponseModel?>())
            } else {
                BaseResponse.Error(errorCode = (response.body() as BaseError).errorType.toInt(),
                    errorDescription = (response.body() as BaseError).errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(errorCode = 408, errorDescription = "exception")
            }else{
                BaseResponse.Error(errorDescription = "exception")
            }
        }
    }

    /**
     * Sends the edit model as the body of a PUT. Success and error handling are the same as in
     * addPlace.
     */
    suspend fun editPlace(token: String, editPlaceInputModel: EditPlaceInputModel): BaseResponse<HttpResponse> {
        return try {
            val response = ktorClient.httpClient.put {
                url(Endpoints.MAP_V2_PLACE_DETAIL_EDIT.url)
                header("Authorization", token)
                setBody(editPlaceInputModel)
            }

            if (response.status.value == 200) {
                BaseResponse.Success(response.body<HttpResponse?>())
            } else {
                BaseResponse.Error(errorCode = (response.body() as BaseError).errorType.toInt(),
                    errorDescription = (response.body() as BaseError).errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(errorCode = 408, errorDescription = "exception")
            }else{
                BaseResponse.Error(errorDescription = "exception")
            }
        }
    }

    /**
     * DELETE with both ids as query parameters, for example ?placeId=p1&deviceId=d1. Only the link
     * between that device and that place is targeted.
     */
    suspend fun editPlaceRemoveDevice(token: String, placeId: String, deviceId: String): BaseResponse<HttpResponse> {
        return try {
            val response = ktorClient.httpClient.delete {
                url(Endpoints.MAP_V2_PLACE_EDIT_DEVICE_REMOVE.url)
                header("Authorization", token)
                parameter("placeId", placeId)
                parameter("deviceId", deviceId)
            }

            if (response.status.value == 200) {
                BaseResponse.Success(response.body<HttpResponse?>())
            } else {
                BaseResponse.Error(errorCode = (response.body() as BaseError).errorType.toInt(),
                    errorDescription = (response.body() as BaseError).errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(errorCode = 408, errorDescription = "exception")
            }else{
                BaseResponse.Error(errorDescription = "exception")
            }
        }
    }

    /**
     * DELETE with only placeId in the query string. The endpoint differs from
     * editPlaceRemoveDevice, which also names a device.
     */
    suspend fun editPlaceRemovePlace(token: String, placeId: String): BaseResponse<HttpResponse> {
        return try {
            val response = ktorClient.httpClient.delete {
                url(Endpoints.MAP_V2_PLACE_EDIT_PLACE_REMOVE.url)
                header("Authorization", token)
                parameter("placeId", placeId)
            }

            if (response.status.value == 200) {
                BaseResponse.Success(response.body<HttpResponse?>())
            } else {
                BaseResponse.Error(errorCode = (response.body() as BaseError).errorType.toInt(),
                    errorDescription = (response.body() as BaseError).errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(errorCode = 408, errorDescription = "exception")
            }else{
                BaseResponse.Error(errorDescription = "exception")
            }
        }
    }

    /**
     * Uses the V1 connect endpoint. The body is a one-entry map keyed deviceId, sent with a JSON
     * content type so it is encoded as a single-field object.
     */
    suspend fun placeDeviceConnect(token: String, deviceId: String): BaseResponse<HttpResponse> {

        return try {
            val response = ktorClient.httpClient.post {
                url(Endpoints.MAP_V1_PLACE_DEVICE_CONNECT.url)
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(mapOf("deviceId" to deviceId))
            }

            if (response.status.value == 200) {
                BaseResponse.Success(response.body<HttpResponse?>())
            } else {
                BaseResponse.Error(errorCode = (response.body() as BaseError).errorType.toInt(),
                    errorDescription = (response.body() as BaseError).errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(errorCode = 408, errorDescription = "exception")
            }else{
                BaseResponse.Error(errorDescription = "exception")
            }
        }
    }

    /**
     * Sends the same body shape as placeDeviceConnect, to the disconnect endpoint.
     */
    suspend fun placeDeviceDisConnect(token: String, deviceId: String): BaseResponse<HttpResponse> {
        return try {
            val response = ktorClient.httpClient.post {
                url(Endpoints.MAP_V1_PLACE_DEVICE_DISCONNECT.url)
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(mapOf("deviceId" to deviceId))
            }

            if (response.status.value == 200) {
                BaseResponse.Success(response.body<HttpResponse?>())
            } else {
                // The error body is decoded once into a typed value and both fields are read from
                // it.
                val error : BaseError = response.body()
                BaseResponse.Error(errorCode =  error.errorType.toInt() , errorDescription =  error.errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // As in uploadProfileImage, every exception becomes one Error whose description
            // includes the exception message, with no 408 case.
            BaseResponse.Error(errorDescription = "Exception occurred: ${e.message}")
        }
    }
}
