package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleModel.ExtendTimeResponse
import com.bradavo.people.PeopleModel.PersonaBlockModel
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PeopleRepository(
    val ktorClient: KtorClient, private val logger: ILogger
) {

    /**
     * Blocks a persona. On a 200 the raw HttpResponse is returned unread, so the caller owns
     * reading its body.
     */
    suspend fun profileBlockPersona(token: String, id: String): BaseResponse<HttpResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.post(Endpointss.MAP_V1_PERSONA_BLOCK.url) {
                    header("Authorization", token)
                    header("Accept", "application/json")
                    contentType(ContentType.Application.Json)
                    setBody(PersonaBlockModel(personaId = id))

                }
            // Only an exact 200 counts as success. Any other status, 2xx included, is read as a
            // BaseError body. If that body does not parse, or errorType is not numeric, the
            // exception lands in the catch below.
            if (response.status.value == 200) {
                return BaseResponse.Success(response)
            } else {
                // The body is read twice, once for errorType and once for errorDesc. A reordering
                // or rewrite must keep both fields from one BaseError.
                return BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Connectivity problems and timeouts are reported as a request timeout
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else
                BaseResponse.Error(message = "exception")
        }
    }

    /**
     * Mirrors profileBlockPersona against the unblock endpoint, with the same PersonaBlockModel
     * body and the same result mapping.
     */
    suspend fun profileUnBlockPersona(token: String, id: String): BaseResponse<HttpResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.post(Endpointss.MAP_V1_PERSONA_UNBLOCK.url) {
                    header("Authorization", token)
                    header("Accept", "application/json")
                    contentType(ContentType.Application.Json)
                    setBody(PersonaBlockModel(personaId = id))
                }
            if (response.status.value == 200) {
                return BaseResponse.Success(response)
            } else {
                return BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else
                BaseResponse.Error(message = "exception")
        }
    }

    /**
     * Extends bedtime for a profile by extendMinute minutes, sent together with profileId in the
     * request body.
     */
    suspend fun bedTimeExtend(
        token: String,
        profileId: String,
        extendMinute: Int
    ): BaseResponse<CommonResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.post(Endpointss.MAP_V1_BEDTIME_EXTEND.url) {
                    // Unlike the persona calls, no Accept header is sent here.
                    header("Authorization", token)
                    contentType(ContentType.Application.Json)
                    setBody(ExtendTimeResponse(profileId, extendMinute))
                }
            if (response.status.value == 200) {
                // The body is read as nullable, so a 200 with no usable content can still yield
                // Success wrapping null.
                val data: CommonResponse? = response.body()
                return BaseResponse.Success(data)

            } else {
                return BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }

        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Same rule as the block call: no address, socket timeout or request timeout gives
            // 408, and any other failure gives an error that carries only the message.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else
                BaseResponse.Error(message = "exception")
        }

    }
}
