package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.AlexaRefreshTokenResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class NetworkRepository(private val ktorClient: KtorClient, private val logger: ILogger) {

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
                // The token is sent as the whole Authorization header value, with no scheme prefix
                // added here.
                header(HttpHeaders.Authorization, token)
                // Parameters go as a URL-encoded form body, not JSON or query string.
                setBody(FormDataContent(Parameters.build {
                    append("appId", appIdStr)
                    append("token", tokenStr)
                    append("clientId", clientIdStr)
                    append("routerId", routerIdStr)
                    append("language", mLanguageKey)
                }))
            }.let { response ->
                when (response.status.value) {
                    // Only status 200 counts as success; any other code, including other 2xx, is
                    // read as a BaseError body and must parse or the catch below handles it.
                    HttpStatusCode.OK.value -> BaseResponse.Success(response.body())
                    else -> BaseResponse.Error(
                        response.body<BaseError>().errorType.toInt(),
                        response.body<BaseError>().errorDesc
                    )
                }
            }
        } catch (e: Exception) {
            // Every failure is logged before being mapped, so no exception escapes this suspend
            // function.
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    // Unknown host, socket timeout and request timeout all collapse into the same
                    // 408 result, so callers cannot tell an unreachable host from a slow one.
                    BaseResponse.Error(408, "exception")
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
        return try {
            // No Authorization header is sent; the client credentials travel only in the form
            // body.
            ktorClient.httpClient.post(baseUri) {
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
                    // Only 200 is success; every other status is parsed as BaseError, whose
                    // errorType must be a numeric string or toInt throws into the catch.
                    HttpStatusCode.OK.value -> BaseResponse.Success(response.body())
                    else -> BaseResponse.Error(
                        response.body<BaseError>().errorType.toInt(),
                        response.body<BaseError>().errorDesc
                    )
                }
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    // Unknown host and both timeout kinds are reported as 408; every other
                    // exception falls through to an Error without an explicit code.
                    BaseResponse.Error(408, "exception")
                }
                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }
}
