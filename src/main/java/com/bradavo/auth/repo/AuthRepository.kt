/*
 * Wraps each account, locale, white-label and router-onboarding HTTP call in a suspend function
 * that returns a BaseResponse instead of throwing. MAP endpoints go through ktorClient, and Apigee
 * endpoints go through ktorApigeeClient with an X-Bradavo-ClientID header. Every method takes the
 * same path: build the request, turn status 200 into Success with the body deserialized to the
 * declared type, and turn any other status into Error with its code and reason phrase. In the
 * catch, cancellation is rethrown, host-lookup and timeout failures become Error 408, and anything
 * else becomes an Error with only a message. No state is kept between calls beyond the two clients
 * and the logger, so the methods need no particular call order.
 */
package com.bradavo.auth.repo

import android.app.Application

import com.bradavo.auth.model.LocaleRequestModel
import com.bradavo.auth.model.LoginRegistrationInputModel
import com.bradavo.auth.model.LoginResponse
import com.bradavo.auth.model.RegistrationResponse
import com.bradavo.auth.model.RouterOnboardResponse
import com.bradavo.auth.model.RouterSubscriberInfoModel
import com.bradavo.auth.model.WhiteLabelResponse
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseResponse
import com.bradavo.network.di.KtorNetworkLib
import com.bradavo.network.ktor.KtorApigeeClient
import com.bradavo.network.ktor.KtorClient

import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Takes the Application only to read its logger; the clients come from KtorNetworkLib instead.
 */
class AuthRepository(application: Application) {
    /**
     * Both clients are fetched once, when the repository is constructed, and are reused by every
     * call on this instance.
     */
    val ktorClient: KtorClient = KtorNetworkLib.getKtorClient()
    val ktorApigeeClient: KtorApigeeClient = KtorNetworkLib.getKtorApigeeClient()
    /**
     * The application must implement IBradavoApplication, or this cast throws ClassCastException
     * when the repository is constructed.
     */
    private val logger: ILogger = (application as IBradavoApplication).logger

    /**
     * Registers an account by sending loginRequest as a JSON body in a PUT to the add-account
     * endpoint.
     */
    suspend fun addUser(loginRequest: LoginRegistrationInputModel?): BaseResponse<RegistrationResponse> {
        return try {
            val response = ktorClient.httpClient.put(Endpoints.MAP_V1_MOBILE_ACCOUNT_ADD.url) {
                contentType(ContentType.Application.Json)
                setBody(loginRequest)
            }
            // Only the exact value 200 counts as success, so a 201 or 204 from the server comes
            // back as Error(201, "Created") or similar rather than Success.
            when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    // body() deserializes into RegistrationResponse, the type inferred from the
                    // return type; if the payload cannot be converted, the exception is thrown
                    // inside the try and ends up in the generic Error branch below.
                    BaseResponse.Success(response.body())
                }
                else -> {
                    // The reason phrase from the status line becomes errorMessage; the response
                    // body is not read on this path.
                    BaseResponse.Error(
                        responseCode = response.status.value,
                        errorMessage = response.status.description
                    )
                }
            }
        } catch (exception: Exception) {
            // Rethrowing keeps coroutine cancellation working; without it a cancelled caller would
            // get an Error value back and carry on as if the request had simply failed.
            if (exception is CancellationException) throw exception
            // Logging happens before classification, so every caught failure is logged, including
            // the ones mapped to 408.
            logger.logE(exception = exception)
            when (exception) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    // A DNS failure is grouped with both timeout types, so callers see the same
                    // code, 408, for being offline as for a slow server; errorMessage is the
                    // literal "exception", not the exception text.
                    BaseResponse.Error(responseCode = HttpStatusCode.RequestTimeout.value, errorMessage = "exception")
                }
                else -> {
                    // Any other exception, such as a deserialization failure, yields an Error
                    // whose responseCode is left to BaseResponse's default.
                    BaseResponse.Error(errorMessage = "exception")
                }
            }
        }
    }

    /**
     * Logs in through the v2 MAP endpoint with the same JSON body and the same result mapping as
     * addUser, but uses POST.
     */
    suspend fun loginUser(loginRequest: LoginRegistrationInputModel?): BaseResponse<LoginResponse> {
        return try {
            val response = ktorClient.httpClient.post(Endpoints.MAP_V2_MOBILE_ACCOUNT_LOGIN.url) {
                contentType(ContentType.Application.Json)
                setBody(loginRequest)
            }
            when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    BaseResponse.Success(response.body())
                }
                else -> {
                    BaseResponse.Error(
                        responseCode = response.status.value,
                        errorMessage = response.status.description
                    )
                }
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            logger.logE(exception = exception)
            when (exception) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException-> {
                    BaseResponse.Error(responseCode = HttpStatusCode.RequestTimeout.value, errorMessage = "exception")
                }
                else -> {
                    BaseResponse.Error(errorMessage = "exception")
                }
            }
        }
    }
    /**
     * Logs in through Apigee with a form-encoded password grant; clientSecret is required, while
     * clientId may be null.
     */
    suspend fun loginUserApigee(loginRequest: LoginRegistrationInputModel, clientId : String?, clientSecret: String): BaseResponse<LoginResponse> {
        return try {
            val response = ktorApigeeClient.httpClient.post(Endpoints.APIGEE_V1_ACCOUNT_LOGIN.url) {
                // Ktor's header() appends nothing when the value is null, so a null clientId sends
                // the request without this header instead of failing.
                header("X-Bradavo-ClientID",clientId)
                contentType(ContentType.Application.FormUrlEncoded)
                // Each credential and device field becomes one form entry, and these names are the
                // keys the server receives.
                setBody(FormDataContent(Parameters.build {
                    append("client_secret", clientSecret)
                    // The grant type is fixed, so this method only ever performs a password login.
                    append("grant_type","password")
                    append("email",loginRequest.email)
                    append("password",loginRequest.password)
                    append("locale",loginRequest.mobileDevice.locale)
                    append("msisdn",loginRequest.mobileDevice.msisdn)
                    append("mobileDeviceId",loginRequest.mobileDevice.id)
                    append("packageName",loginRequest.mobileDevice.packageName)
                    append("notificationToken",loginRequest.mobileDevice.notificationToken)
                    append("mobileOs",loginRequest.mobileDevice.os)
                }))
            }
            // On 200 the body is read as LoginResponse, the same type returned by loginUser, so
            // callers can handle either login path the same way.
            when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    BaseResponse.Success(response.body())
                }
                else -> {
                    BaseResponse.Error(
                        responseCode = response.status.value,
                        errorMessage = response.status.description
                    )
                }
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            logger.logE(exception = exception)
            when (exception) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException ->{
                    BaseResponse.Error(responseCode = HttpStatusCode.RequestTimeout.value, errorMessage = "exception")
                }
                else -> {
                    BaseResponse.Error(errorMessage = "exception")
                }
            }
        }
    }

    /**
     * Fetches router subscriber details for a user from Apigee, authenticating with the client id
     * and access token headers.
     */
    suspend fun getThirdPartyRouterInfoApigee(clientId : String?, accessToken : String?, userId : String?): BaseResponse<RouterSubscriberInfoModel> {
        return try {
            val response = ktorApigeeClient.httpClient.get(Endpoints.APIGEE_V1_DEVICE_ROUTER_SUBSCRIBER.url) {
                header("X-Bradavo-ClientID",clientId)
                header("X-Bradavo-AccessToken", accessToken)
                // userId goes in the query string, so userId "42" produces ?userId=42; a null
                // userId leaves the parameter out entirely.
                parameter("userId", userId)
            }
            when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    BaseResponse.Success(response.body())
                }
                else -> {
                    BaseResponse.Error(
                        responseCode = response.status.value,
                        errorMessage = response.status.description
                    )
                }
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            logger.logE(exception = exception)
            when (exception) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException ->{
                    BaseResponse.Error(responseCode = HttpStatusCode.RequestTimeout.value, errorMessage = "exception")
                }
                else -> {
                    BaseResponse.Error(errorMessage = "exception")
                }
            }
        }
    }

    /**
     * Reads white-label settings for a service provider from the MAP endpoint.
     */
    suspend fun getWhitelabelInfo(token: String?, spid: String?): BaseResponse<WhiteLabelResponse> {
        return try {
            // The raw spid is logged before the request, so a null spid shows up in the log as
            // "spId:null".
            logger.logD(message = "spId:"+spid)
            val response = ktorClient.httpClient.get(Endpoints.MAP_V1_MOBILE_WHITELABEL_INFO.url) {
                parameter("spId", spid)
                // The token is sent exactly as given, so the caller has to supply any scheme
                // prefix the server expects.
                header("Authorization", token)
            }

            when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    BaseResponse.Success(response.body())
                }
                else -> {
                    BaseResponse.Error(
                        responseCode = response.status.value,
                        errorMessage = response.status.description
                    )
                }
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            logger.logE(exception = exception)
            // These are the same three exception types as in the other methods, listed in a
            // different order; the result is the same 408 Error.
            when (exception) {
                is HttpRequestTimeoutException,
                is SocketTimeoutException,
                is UnknownHostException-> {
                    BaseResponse.Error(responseCode = HttpStatusCode.RequestTimeout.value, errorMessage = "exception")
                }
                else -> {
                    BaseResponse.Error(errorMessage = "exception")
                }
            }
        }
    }

    /**
     * Posts the locale model with the Authorization token; unlike addUser and loginUser, no
     * content type is set on this request.
     */
    suspend fun setLocale(token : String?, locale: LocaleRequestModel?): BaseResponse<HttpResponse> {
        return try {
            val response = ktorClient.httpClient.post(Endpoints.MAP_V2_MOBILE_SET_LOCALE.url) {
                header("Authorization", token)
                setBody(locale)
            }
            // Success wraps body() read as HttpResponse, so callers receive an HttpResponse rather
            // than a parsed model.
            when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    BaseResponse.Success(response.body())
                }
                else -> {
                    BaseResponse.Error(
                        responseCode = response.status.value,
                        errorMessage = response.status.description
                    )
                }
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            logger.logE(exception = exception)
            when (exception) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(responseCode = HttpStatusCode.RequestTimeout.value, errorMessage = "exception")
                }
                else -> {
                    BaseResponse.Error(errorMessage = "exception")
                }
            }
        }
    }

    /**
     * Requests a password reset by email; the request carries no Authorization or client id
     * header.
     */
    suspend fun resetPassword(email:String): BaseResponse<HttpResponse> {
        return try {
            val response = ktorClient.httpClient.post(Endpoints.MAP_V1_MOBILE_RESET_PASSWORD.url) {
                contentType(ContentType.Application.FormUrlEncoded)
                // The email is the only form field, so an empty string is still sent and left for
                // the server to accept or reject.
                setBody(FormDataContent(Parameters.build {
                    append("email", email)
                }))
            }
            when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    BaseResponse.Success(response.body())
                }
                else -> {
                    BaseResponse.Error(
                        responseCode = response.status.value,
                        errorMessage = response.status.description
                    )
                }

            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            logger.logE(exception = exception)
            when (exception) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(responseCode = HttpStatusCode.RequestTimeout.value, errorMessage = "exception")
                }
                else -> {
                    BaseResponse.Error(errorMessage = "exception")
                }
            }
        }
    }

    /**
     * Onboards a router through Apigee, identified by MAC address and serial number.
     */
    suspend fun onboardRouter(clientId : String?, token : String?, macAddress: String?, serialNumber: String?): BaseResponse<RouterOnboardResponse> {
        return try {
            // The request is sent through ktorApigeeClient, so it uses the same base configuration
            // as the other Apigee calls.
            val response = ktorApigeeClient.httpClient.post(Endpoints.APIGEE_V1_ONBOARD_ROUTER.url) {
                header("X-Bradavo-ClientID",clientId)
                header("X-Bradavo-AccessToken",token)
                // Both identifiers are sent as query parameters even though this is a POST, and
                // the request has no body; null values are left out of the URL.
                parameter("macAddress",macAddress)
                parameter("serialNumber",serialNumber)
            }
            // On 200 the body is read as RouterOnboardResponse, the same type secureOnboardRouter
            // returns, so both onboarding paths give callers one result type.
            when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    BaseResponse.Success(response.body())
                }
                else -> {
                    BaseResponse.Error(
                        responseCode = response.status.value,
                        errorMessage = response.status.description
                    )
                }
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            logger.logE(exception = exception)
            when (exception) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(responseCode = HttpStatusCode.RequestTimeout.value, errorMessage = "exception")
                }
                else -> {
                    BaseResponse.Error(errorMessage = "exception")
                }
            }
        }
    }

    /**
     * Onboards a router through the MAP secure-onboarding endpoint, authorising with the
     * Authorization token rather than the Apigee client id and access token.
     */
    suspend fun secureOnboardRouter(token : String?, account: String?, orgId : String?, macAddress: String?, serialNumber: String?): BaseResponse<RouterOnboardResponse> {
        return try {
            val response = ktorClient.httpClient.post(Endpoints.MAP_V1_MOBILE_SECURE_ONBOARDING.url) {
                header("Authorization",token)
                // All four values go in the query string; any that are null are dropped, so the
                // server decides whether a request missing, say, orgId is valid.
                parameter("account",account)
                parameter("orgId",orgId)
                parameter("macAddress",macAddress)
                parameter("serialNumber",serialNumber)
            }
            // Same mapping as the other methods: only 200 is Success, and every other status
            // becomes Error with its code and reason phrase.
            when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    BaseResponse.Success(response.body())
                }
                else -> {
                    BaseResponse.Error(
                        responseCode = response.status.value,
                        errorMessage = response.status.description
                    )
                }
            }
        } catch (exception: Exception) {
            // As in the other methods, cancellation is rethrown before logging, so a cancelled
            // onboarding attempt is neither logged nor turned into an Error.
            if (exception is CancellationException) throw exception
            logger.logE(exception = exception)
            when (exception) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(responseCode = HttpStatusCode.RequestTimeout.value, errorMessage = "exception")
                }
                else -> {
                    BaseResponse.Error(errorMessage = "exception")
                }
            }
        }
    }
}
