package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.CommonResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Each call sends the token unchanged as the Authorization header and wraps the outcome in
 * BaseResponse instead of throwing.
 */
class PeopleRepository(private val ktorClient: KtorClient, private val logger: ILogger) {

    suspend fun editParentControl(
        token: String,
        profileId: String,
        name: String
    ): BaseResponse<CommonResponse> {
        return try {
            val httpClientCall = ktorClient.httpClient.post(Endpointss.MAP_V1_PARENT_CONTROL_EDIT.getUrl()) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(FormDataContent(Parameters.build {
                    append("profileId", profileId)
                    append("name", name)
                }))
            }

            val responseCode = httpClientCall.status.value

            // Only exactly 200 counts as success; any other status, even another 2xx, is read as a
            // BaseError body.
            if (responseCode == 200) BaseResponse.Success(httpClientCall.body())
            else BaseResponse.Error(
                httpClientCall.body<BaseError>().errorType.toInt(),
                httpClientCall.body<BaseError>().errorDesc
            )
        } catch (e: Exception) {
            // Every failure is logged before mapping, so the returned message stays a fixed
            // "exception" and carries no detail.
            logger.logE(exception = e)
            // Host lookup failures and both socket and request timeouts all collapse to code 408,
            // so callers can treat them as one connectivity case.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(
                    408,
                    "exception"
                )
            } else {
                // Any other failure, including an errorType that is not numeric, lands here with
                // the default code of BaseResponse.Error.
                BaseResponse.Error(
                    message = "exception"
                )
            }
        }
    }


    /**
     * Same request flow as editParentControl, but a success carries the raw HttpResponse instead
     * of a decoded CommonResponse.
     */
    suspend fun editPersonaControl(
        token: String,
        profileId: String,
        name: String
    ): BaseResponse<HttpResponse> {
        return try {
            val httpClientCall = ktorClient.httpClient.post(Endpointss.MAP_V1_PERSONA_EDIT.getUrl()) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(FormDataContent(Parameters.build {
                    // This endpoint takes the profile id under the key "id", unlike the
                    // parent-control edit, which sends "profileId".
                    append("id", profileId)
                    append("name", name)
                }))
            }

            val responseCode = httpClientCall.status.value

            if (responseCode == 200) BaseResponse.Success(httpClientCall.body())
            else BaseResponse.Error(
                httpClientCall.body<BaseError>().errorType.toInt(),
                httpClientCall.body<BaseError>().errorDesc
            )
        } catch (e: Exception) {
            logger.logE(exception = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(
                    408,
                    "exception"
                )
            } else {
                BaseResponse.Error(
                    message = "exception"
                )
            }
        }
    }


}
