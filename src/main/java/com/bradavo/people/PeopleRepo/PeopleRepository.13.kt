package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.BedTimeMultipleSetAllResponse
import com.bradavo.people.PeopleModel.BedTimePersonaMultipleSetAllResponse
import com.bradavo.people.PeopleModel.CommonResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {

    suspend fun bedTimeMultipleSetAll(
        token: String,
        bedTimeMultipleSetAllResponse: BedTimeMultipleSetAllResponse
    ): BaseResponse<CommonResponse?> {

        return try {

            val httpClient = ktorClient.httpClient

            val url = Endpointss.MAP_V1_PARENT_CONTROL_BED_TIME_MULTIPLE_SETALL.url

            // Create a request builder as local variable
            val requestBuilder = HttpRequestBuilder()
            requestBuilder.url(url)
            // The token is sent as given, so any scheme prefix must already be part of it.
            requestBuilder.header("Authorization", token)
            requestBuilder.setBody(bedTimeMultipleSetAllResponse)
            requestBuilder.method = HttpMethod.Post

            val statement = HttpStatement(builder = requestBuilder, client = httpClient)

            val response: HttpResponse = statement.execute()

            // Only status 200 counts as success; other 2xx codes take the error path and must
            // carry a BaseError body.
            if (response.status.value == 200) {
                val success: CommonResponse? = response.call.body()
                BaseResponse.Success(success)
            } else {
                // The error body is read twice; a second read of the same call may fail or
                // refetch, and a non-numeric errorType makes toInt throw, which the catch below
                // turns into a generic error.
                val errorCode = response.call.body<BaseError>().errorType.toInt()
                val errorMsg = response.call.body<BaseError>().errorDesc
                BaseResponse.Error(errorCode, errorMsg)
            }

        } catch (e: Exception) {
            // Every failure is logged before being mapped, so callers receive a result and never
            // an exception.
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    // Unreachable host and both timeout kinds are all reported as 408, so callers
                    // cannot tell offline from slow.
                    BaseResponse.Error(408, "exception")
                }

                else -> {
                    // Any other failure, including body parsing errors, becomes an error without
                    // an explicit code.
                    BaseResponse.Error(error = "exception")
                }
            }
        }
    }



    suspend fun bedTimePersonaMultipleSetAll(
        token: String,
        bedTimeMultipleSetAllResponse: BedTimePersonaMultipleSetAllResponse
    ): BaseResponse<HttpResponse?> {

        return try {

            val httpClient = ktorClient.httpClient

            val url = Endpointss.MAP_V1_PERSONA_BEDTIME_MULTIPLE_SET_ALL.url

            // Create a request builder as local variable
            val requestBuilder = HttpRequestBuilder()
            requestBuilder.url(url)
            requestBuilder.header("Authorization", token)
            requestBuilder.setBody(bedTimeMultipleSetAllResponse)
            requestBuilder.method = HttpMethod.Post

            val statement = HttpStatement(builder = requestBuilder, client = httpClient)

            val response: HttpResponse = statement.execute()


            if (response.status.value == 200) {
                // Reading the body as HttpResponse hands back the response itself rather than a
                // parsed model; callers decode it.
                val success: HttpResponse? = response.call.body()

                BaseResponse.Success(success)

            } else {

                // Same double read of the error body as in bedTimeMultipleSetAll, with the same
                // failure on a non-numeric errorType.
                val errorCode = response.call.body<BaseError>().errorType.toInt()
                val errorMsg = response.call.body<BaseError>().errorDesc

                BaseResponse.Error(
                    errorCode = errorCode,
                    error = errorMsg
                )
            }


        } catch (e: Exception) {
            logger.logE(throwable = e)
            when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408, "exception")
                }

                else -> {
                    BaseResponse.Error(error = "exception")
                }
            }
        }
    }
}
