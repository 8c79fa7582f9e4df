package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.AddPersonaModelResponses
import com.bradavo.people.PeopleModel.AddedPersonaModelResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PeopleRepository(private val ktorClient: KtorClient,
                       private val logger: ILogger
                       ) {


    suspend fun addPeoplePersona(
        token: String,
        addPersonaModel: AddPersonaModelResponses
    ): BaseResponse<AddedPersonaModelResponse> {
        return try {
            val httpClient = ktorClient.getHttpClient()
            val httpResponse: HttpResponse = httpClient.request {
                url(Endpointss.MAP_V1_PERSONA_ADD.url)
                // The token is sent as the Authorization value exactly as given, so any scheme
                // prefix must already be part of it.
                header("Authorization", token)
                setBody(addPersonaModel)
                method = HttpMethod.Put
            }

            // Only status 200 counts as success; any other status, including other 2xx codes, is
            // decoded as a BaseError body.
            when (httpResponse.status.value) {
                200 -> BaseResponse.Success(httpResponse.body<AddedPersonaModelResponse?>())
                else -> {
                    // The error body is read once for the code and again for the description
                    BaseResponse.Error(
                        httpResponse.body<BaseError>().errorType.toInt(),
                        httpResponse.body<BaseError>().errorDesc
                    )
                }
            }
        } catch (exception: Exception) {
            // The exception is logged before it is mapped, so the cause survives even though
            // callers only see a generic message.
            logger.logE(throwable = exception)
            // Unreachable hosts and both socket and request timeouts all map to code 408, so
            // callers cannot tell an offline device from a slow server; any other exception yields
            // an error with no explicit code.
            when (exception) {
                is UnknownHostException ->
                    BaseResponse.Error(
                        errorCode = 408,
                        errorMessage = "exception"
                    )

                is SocketTimeoutException ->
                    BaseResponse.Error(
                        errorCode = 408,
                        errorMessage = "exception"
                    )

                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        errorCode = 408,
                        errorMessage = "exception"
                    )
                }
                else ->
                    BaseResponse.Error(
                        errorMessage = "exception"
                    )
            }
        }
    }


    suspend fun togglePersonaAction(
        token: String,
        url: String,
        profileId: String
    ): BaseResponse<HttpResponse> {
        return try {
            val httpResponse: HttpResponse = ktorClient.getHttpClient().request {
                // The target URL comes from the caller, so one method serves every toggle
                // endpoint; the profile id goes as a form-encoded "id" field.
                url(url)
                header("Authorization", token)
                // Use setBody with OutgoingContent directly
                this.setBody(FormDataContent(Parameters.build {
                    append("id", profileId)
                }))
                method = HttpMethod.Post
            }
            when (httpResponse.status.value) {
                200 -> BaseResponse.Success(httpResponse.body<HttpResponse?>())
                else -> {
                    // errorType is converted with toInt(), so a non-numeric value throws inside
                    // the try and falls through to the generic catch branch.
                    BaseResponse.Error(
                        httpResponse.body<BaseError>().errorType.toInt(),
                        httpResponse.body<BaseError>().errorDesc
                    )
                }
            }
        } catch (exception: Exception) {
            // Every failure here, timeouts included, becomes an error without a code, and the
            // message carries the exception's localized text.
            logger.logE("Error in togglePersonaAction for URL: $url", exception)
            BaseResponse.Error(
                errorMessage = "An unexpected error occurred: ${exception.localizedMessage}"
            )
        }
    }


}
