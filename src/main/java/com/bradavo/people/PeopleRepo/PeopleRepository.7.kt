package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.CommonResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.delete
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.net.UnknownHostException

/**
 * Each call returns a BaseResponse instead of throwing; exceptions are logged and mapped to Error.
 */
class PeopleRepository(private val ktorClient: KtorClient, private val logger: ILogger) {

    suspend fun removeParentControl(
        token: String,
        profileId:String
    ): BaseResponse<CommonResponse> {

        try {
            val url = Endpointss.MAP_V1_PARENT_CONTROL_REMOVE.url
            val response =  ktorClient.httpClient.delete {
                url(url)
                header(HttpHeaders.Authorization,token)
                contentType(ContentType.Application.Json)
                // profileId goes in the query string, unlike removePersonaControl, which sends it
                // as the form field "id".
                parameter("profileId", profileId)
            }

            // Only exactly 200 counts as success; every other status is parsed as a BaseError
            // whose errorType must be a numeric string.
            return if (response.status.value == 200) {
                BaseResponse.Success(response.body<CommonResponse?>())
            } else {
                // The error body is read once for the type and again for the description
                BaseResponse.Error(
                    errorType = response.body<BaseError>().errorType.toInt(),
                    errorMessage = response.body<BaseError>().errorDesc
                )
            }
        }catch (e: Exception) {
            logger.logE(throwable = e)
            return when (e) {
                is UnknownHostException, is java.net.SocketTimeoutException, is  HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        errorType = 408,
                        errorMessage = "exception"
                    )
                }
                else -> {
                    BaseResponse.Error(
                        errorMessage = "exception"
                    )
                }
            }
        }
    }

    suspend fun removePersonaControl(
        token: String,
        profileId:String
    ): BaseResponse<HttpResponse> {

        try {
            val url = Endpointss.MAP_V1_PERSONA_CONTROL_REMOVE.url
            val response =  ktorClient.httpClient.delete {
                url(url)
                header(HttpHeaders.Authorization,token)
                contentType(ContentType.Application.Json)
                // The id goes in a form-encoded body while the header says JSON; the body's own
                // content type may override that header, so check what the server expects before
                // changing either.
                setBody(FormDataContent(io.ktor.http.Parameters.build {
                    append("id", profileId)
                }))
            }

            // Success is only for status 200; any other status, including other 2xx, is read as a
            // BaseError body, so a 204 or 201 lands in the error branch.
            return if (response.status.value == 200) {
                BaseResponse.Success(response.body<HttpResponse?>())
            } else {
                // The error body is read once for the type and again for the description
                BaseResponse.Error(
                    errorType = response.body<BaseError>().errorType.toInt(),
                    errorMessage = response.body<BaseError>().errorDesc
                )
            }
        }catch (e: Exception) {
            logger.logE(throwable = e)
            // Host lookup failures and both socket and request timeouts all map to errorType 408,
            // so callers cannot tell no network from a slow server.
            return when (e) {
                is UnknownHostException, is java.net.SocketTimeoutException, is  HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        errorType = 408,
                        errorMessage = "exception"
                    )
                }
                else -> {
                    // Any other failure, including a non-numeric errorType or an error body that
                    // does not parse as BaseError, ends here with the default errorType.
                    BaseResponse.Error(
                        errorMessage = "exception"
                    )
                }
            }
        }
    }


}
