/*
 * Sends authenticated settings requests (support list, admin accounts, notification alerts,
 * account update and deletion, profile image upload) through one shared Ktor client and wraps each
 * outcome in BaseResponse. Each suspend method builds one request, passes the caller's token
 * unchanged as the Authorization header, and returns Success with the decoded body only when the
 * status is exactly 200. Any other status becomes an Error. Thrown exceptions are logged through
 * the application's logger and turned into an Error, except cancellation, which is rethrown. The
 * only state the methods share is the client and logger, both set at construction, so the calls
 * can be made in any order.
 */
package com.bradavo.settings.repo

import android.app.Application

import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.di.KtorNetworkLib
import com.bradavo.network.ktor.KtorClient
import com.bradavo.settings.model.AdminAddResponse
import com.bradavo.settings.model.AdminData
import com.bradavo.settings.model.AdminGetResponse
import com.bradavo.settings.model.AlertEnabledResponse
import com.bradavo.settings.model.AlertTypesUpdateSettings
import com.bradavo.settings.model.AvatarResponse
import com.bradavo.settings.model.CommonResponse
import com.bradavo.settings.model.SupportModel

import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.delete
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType

import java.io.File
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

/**
 * The Application passed in must also implement IBradavoApplication; the logger initializer casts
 * it during construction.
 */
class SettingsRepository(val application: Application) {
    /**
     * Taken from KtorNetworkLib once when the repository is built; every method sends through its
     * httpClient, so timeouts, serialization and base configuration all come from that shared
     * client.
     */
    val ktorClient: KtorClient = KtorNetworkLib.ktorClient
    /**
     * The cast runs at construction, so building this repository with an Application that doesn't
     * implement IBradavoApplication throws ClassCastException right away instead of on the first
     * failed call.
     */
    private val logger: ILogger = (application as IBradavoApplication).logger

    //Support List
    suspend fun getSupportList(token: String, ssid:String): BaseResponse<SupportModel> {
        try {
            // The token is used exactly as given, so any scheme prefix must already be part of it;
            // the query key is "spid" while the argument is ssid, and the value is passed through
            // untouched.
            val response: HttpResponse = ktorClient.httpClient.get(Endpoints.MAP_V2_SUPPORT_LIST_SETTING.url) {
                header(HttpHeaders.Authorization, token)
                parameter(key = "spid", ssid)
            }
            // Only status 200 counts as success. A 201 or 204 also becomes an Error, and a 404
            // yields Error(errorType = 404, errorMesage = "Not Found") using the status reason
            // phrase.
            if (response.status.value != HttpStatusCode.OK.value) {
                return BaseResponse.Error(
                    errorType = response.status.value, errorMesage = response.status.description
                )
            } else {
                // body() decodes into SupportModel, inferred from the return type; if decoding
                // fails it throws inside the try, so a bad payload ends in the generic Error from
                // the catch block, not in Success.
                return BaseResponse.Success(response.body())
            }
        } catch (e: Exception) {
            // Rethrown before logging so that cancelling the calling coroutine stops it instead of
            // being reported as a failed request.
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // No host resolution (typically no network), socket timeouts and Ktor request timeouts
            // are all reported as 408; every other exception yields an Error that carries only the
            // message, with errorType left at BaseResponse.Error's default.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(
                    errorType = HttpStatusCode.RequestTimeout.value, errorMesage = "exception"
                )
            else
                BaseResponse.Error(
                    errorMesage = "exception"
                )
        }
    }

    //Get Admin Request
    suspend fun secondaryAdminGet(token: String) : BaseResponse<AdminGetResponse> {
        try {
            // Same request shape as getSupportList but with no query parameters; only the
            // Authorization header identifies the account.
            val response: HttpResponse = ktorClient.httpClient.get(Endpoints.MAP_V2_SUPPORT_LIST_MYACCOUNT_SETTING.url){
                header(HttpHeaders.Authorization, token)
            }
            if (response.status.value != HttpStatusCode.OK.value) {
                return BaseResponse.Error(errorType = response.status.value, errorMesage = response.status.description)
            } else {
                return BaseResponse.Success(response.body())
            }
        }catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(errorType = HttpStatusCode.RequestTimeout.value, errorMesage = "exception")
            else
                BaseResponse.Error(errorMesage = "exception")
        }

    }


    /**
     * Fetches the current notification alert settings; the success body is decoded as
     * AlertEnabledResponse with the same 200-only rule and exception mapping.
     */
    suspend fun settingNotificationList(token: String) : BaseResponse<AlertEnabledResponse> {
        try {
            val response: HttpResponse = ktorClient.httpClient.get(Endpoints.MAP_V2_NOTIFICATION_SETTING.url){
                header(HttpHeaders.Authorization, token)
            }
            if (response.status.value != HttpStatusCode.OK.value) {
                return BaseResponse.Error(errorType = response.status.value, errorMesage = response.status.description)
            } else {
                return BaseResponse.Success(response.body())
            }
        }catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(errorType = HttpStatusCode.RequestTimeout.value, errorMesage = "exception")
            else
                BaseResponse.Error(errorMesage = "exception")
        }

    }

    //Invite Secondary Admin
    suspend fun inviteSecondaryAdmin(token: String, updateRequest: AdminAddResponse?): BaseResponse<AdminAddResponse> {
        try {
            val response: HttpResponse = ktorClient.httpClient.post(Endpoints.MAP_V2_UPDATE_ACCOUNT.url) {
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
                // The nullable request object is handed to the client's JSON serialization as is;
                // no check for null is made here before sending.
                setBody(updateRequest)
            }

            // The test is written as equality rather than inequality, but the outcome matches the
            // other methods: 200 gives Success, anything else gives Error with the status code and
            // description.
            if (response.status.value == HttpStatusCode.OK.value) {
                return BaseResponse.Success(response.body())
            } else {
                return BaseResponse.Error(errorType = response.status.value, errorMesage = response.status.description)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(errorType = HttpStatusCode.RequestTimeout.value, errorMesage = "exception")
            } else {
                BaseResponse.Error(errorMesage = "exception")
            }
        }
    }

    //Secondary Admin Resend
    suspend fun secondaryAdminPut(token: String ,email: String) : BaseResponse<HttpResponse> {
        try {
            val response: HttpResponse = ktorClient.httpClient.put(Endpoints.MAP_V2_SECONDARY_ADMIN_RESEND.url){
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
                setBody(mapOf("email" to email))
            }
            if (response.status.value != HttpStatusCode.OK.value) {
                return BaseResponse.Error(errorType = response.status.value, errorMesage = response.status.description)
            } else {
                // The declared result type is HttpResponse, so callers get a response object
                // rather than a decoded model and must read any content from it themselves.
                return BaseResponse.Success(response.body())
            }
        }catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(errorType = HttpStatusCode.RequestTimeout.value, errorMesage = "exception")
            else
                BaseResponse.Error(errorMesage = "exception")
        }

    }

    //Update Account Details
    suspend fun updateAccAPICALL(token: String,updateAccount: AdminData?) : BaseResponse<CommonResponse> {
        try {
            // Unlike the other methods, a non-200 reply here is expected to carry a structured
            // BaseError body, which is decoded for the Error.
            val response: HttpResponse = ktorClient.httpClient.post(Endpoints.MAP_V2_ACCOUNT_UPDATE.url){
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
                setBody(updateAccount)
            }
            return if (response.status.value == HttpStatusCode.OK.value) {
                BaseResponse.Success(response.body())
            } else {
                // The error body is decoded as BaseError and its errorType string is converted
                // with toInt(); for example errorType "400" gives Error(400, errorDesc). A body
                // that is not a BaseError, or an errorType that is not numeric, throws and falls
                // through to the generic Error in the catch block.
                BaseResponse.Error(errorType = response.body<BaseError>().errorType.toInt(), errorMesage = response.body<BaseError>().errorDesc)
            }
        }catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(errorType = HttpStatusCode.RequestTimeout.value, errorMesage = "exception")
            else
                BaseResponse.Error(errorMesage = "exception")
        }

    }

     //Upload profile Image
     suspend fun uploadProfileImage(token: String, file: File): BaseResponse<AvatarResponse> {
        try {
            // Sends a multipart form; the file is read fully into memory with readBytes before
            // sending, and a missing or unreadable file throws inside the try and becomes the
            // generic Error.
            val response: HttpResponse = ktorClient.httpClient.submitFormWithBinaryData(
                url = Endpoints.MAP_V2_IMAGE_UPDATE.url,
                formData =  formData {
                    // The part is named "upfile" both in append and in its Content-Disposition
                    // header.
                    append("upfile", file.readBytes(), headers = Headers.build {
                        // The filename comes from file.name only, not the path, so
                        // /cache/avatar.png is sent as filename="avatar.png".
                        append(HttpHeaders.ContentDisposition, "form-data; name=\"upfile\"; filename=\"${file.name}\"")
                    })
                }
            ) {
                header(HttpHeaders.Authorization, token)
                // Sets POST explicitly on the request builder for this upload.
                method = HttpMethod.Post
            }

            if (response.status.value != HttpStatusCode.OK.value) {
                return BaseResponse.Error(errorType = response.status.value, errorMesage = response.status.description)
            } else {
                return BaseResponse.Success(response.body())
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(errorType = HttpStatusCode.RequestTimeout.value, errorMesage = "exception")
            } else {
                BaseResponse.Error(errorMesage = "exception")
            }
        }
    }


    //alertsSettingsUpdate
    suspend fun alertsSettingsUpdateApi(token: String,updateRequest: AlertTypesUpdateSettings?) : BaseResponse<HttpResponse> {
        try {
            // Posts the updated alert type settings as JSON; a null updateRequest is passed to
            // serialization unchanged.
            val response: HttpResponse = ktorClient.httpClient.post(Endpoints.MAP_V2_NOTIFICATION_UPDATE.url){
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
                setBody(updateRequest)
            }
            if (response.status.value != HttpStatusCode.OK.value) {
                return BaseResponse.Error(errorType = response.status.value, errorMesage = response.status.description)
            } else {
                return BaseResponse.Success(response.body())
            }
        }catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(errorType = HttpStatusCode.RequestTimeout.value, errorMesage = "exception")
            else
                BaseResponse.Error(errorMesage = "exception")
        }
    }

    suspend fun alertsSettingsResetApi(token: String) : BaseResponse<HttpResponse> {
        try {
            // A DELETE with a JSON content type but no body; the token alone identifies which
            // alert settings are reset.
            val response: HttpResponse = ktorClient.httpClient.delete(Endpoints.MAP_V2_NOTIFICATION_RESET.url){
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
            }
            if (response.status.value != HttpStatusCode.OK.value) {
                return BaseResponse.Error(errorType = response.status.value, errorMesage = response.status.description)
            } else {
                return BaseResponse.Success(response.body())
            }
        }catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(errorType = HttpStatusCode.RequestTimeout.value, errorMesage = "exception")
            else
                BaseResponse.Error(errorMesage = "exception")
        }
    }

    //delete account
    suspend fun removeAccount(token: String) : BaseResponse<HttpResponse> {
        try {
            // Deletes the account tied to the token; as elsewhere, only a 200 reply is reported as
            // Success, so other 2xx codes become an Error.
            val response: HttpResponse = ktorClient.httpClient.delete(Endpoints.MAP_V2_ACCOUNT_DELETE.url){
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
            }
            if (response.status.value != HttpStatusCode.OK.value) {
                return BaseResponse.Error(errorType = response.status.value, errorMesage = response.status.description)
            } else {
                return BaseResponse.Success(response.body())
            }
        }catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(errorType = HttpStatusCode.RequestTimeout.value, errorMesage = "exception")
            else
                BaseResponse.Error(errorMesage = "exception")
        }
    }

    //secondary admin delete
    suspend fun secondaryAdminDelete(token: String,email: String) : BaseResponse<HttpResponse> {
        try {
            val response: HttpResponse = ktorClient.httpClient.delete(Endpoints.MAP_V2_REMOVE_SECONDARY_ACCOUNT.url){
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
                // The email is appended to the URL's query parameters rather than sent as a body,
                // leaving the encoding of characters such as @ to the URL builder.
                url { parameters.append("email", email) }
            }
            if (response.status.value != HttpStatusCode.OK.value) {
                return BaseResponse.Error(errorType = response.status.value, errorMesage = response.status.description)
            } else {
                return BaseResponse.Success(response.body())
            }
        }catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            return if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException)
                BaseResponse.Error(errorType = HttpStatusCode.RequestTimeout.value, errorMesage = "exception")
            else
                BaseResponse.Error(errorMesage = "exception")
        }
    }
}
