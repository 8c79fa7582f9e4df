package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.BedTimeMultipleSetAllResponse
import com.bradavo.people.PeopleModel.BedTimePersonaMultipleSetAllResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Sends bedtime schedules for two endpoints; neither method throws, every outcome is returned as a
 * BaseResponse.
 */
class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) :

    IPeopleRepo {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        override suspend fun bedTimeMultipleSet(
            token: String,
            bedTimeMultipleSetAllResponse: BedTimeMultipleSetAllResponse
        ):BaseResponse<HttpResponse> {
            return try {
                val response: HttpResponse = ktorClient.httpClient.post(Endpointss.MAP_V1_PARENT_CONTROL_ADD_CUSTOM_TIME.url) {
                    // The token is sent as given, so it must already include any scheme prefix the
                    // server expects.
                    header(HttpHeaders.Authorization, token)
                    setBody(bedTimeMultipleSetAllResponse)
                }
                // Only status 200 counts as success; any other 2xx, such as 201 or 204, falls into
                // the error branch and is parsed as a BaseError.
                when (response.status.value) {
                    in 200..200 -> {
                        BaseResponse.Success(response.body())
                    }

                    else -> {
                        // the error body is received once for the code and again for the description
                        val errorCode= response.body<BaseError>().errorType.toInt()
                        // If errorType is not numeric, toInt throws and the catch below turns the
                        // failure into a generic Error.
                        val errorDesc = response.body<BaseError>().errorDesc
                        BaseResponse.Error(
                            errorCode,
                            errorDesc
                        )
                    }
                }
            } catch (e: Exception) {
                // The exception is logged before it is mapped, since the returned Error carries
                // only the fixed text "exception".
                logger.logE(throwable = e)
                // Unresolvable host and both timeout kinds share code 408 so callers can treat
                // them as connectivity problems; any other exception gets an Error with no
                // explicit code.
                when(e){
                    is UnknownHostException, is SocketTimeoutException ,is HttpRequestTimeoutException-> BaseResponse.Error(
                        408,
                        "exception"
                    )
                    else-> BaseResponse.Error(
                        message = "exception"
                    )
                }
            }
        }
        @Suppress("IMPLICIT_CAST_TO_ANY")
        override suspend fun bedTimeMultipleSetPersona(
            token: String,
            bedTimeMultipleSetAllResponse: BedTimePersonaMultipleSetAllResponse
        ):BaseResponse<HttpResponse> {
            return try {
                // Same flow as bedTimeMultipleSet, but it posts the persona payload to the v2
                // endpoint.
                val response: HttpResponse = ktorClient.httpClient.post(Endpointss.MAP_V2_PERSONA_BEDTIME_MULTIPLE_SET.url) {
                    header(HttpHeaders.Authorization, token)
                    setBody(bedTimeMultipleSetAllResponse)
                }
                when (response.status.value) {
                    in 200..200 -> {
                        BaseResponse.Success(response.body())
                    }

                    else -> {
                        // the error body is received once for the code and again for the description
                        val errorCode= response.body<BaseError>().errorType.toInt()
                        val errorDesc = response.body<BaseError>().errorDesc
                        BaseResponse.Error(
                            errorCode,
                            errorDesc
                        )
                    }
                }
            } catch (e: Exception) {
                logger.logE(throwable = e)
                when(e){
                    is UnknownHostException, is SocketTimeoutException ,is HttpRequestTimeoutException-> BaseResponse.Error(
                        408,
                        "exception"
                    )
                    else-> BaseResponse.Error(
                        message = "exception"
                    )
                }
            }
        }
}
