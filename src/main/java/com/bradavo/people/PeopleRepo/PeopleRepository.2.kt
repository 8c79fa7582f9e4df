package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.AddPeopleModelRequest
import com.bradavo.people.PeopleModel.AddPeopleModelResponse
import com.bradavo.people.PeopleModel.StationListModelResponse
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.http.HttpHeaders
import java.net.SocketTimeoutException
import java.net.UnknownHostException

// Suspending network calls that add a person and list stations,
// mapping each response or error to a BaseResponse.
@Suppress("TooGenericExceptionCaught", "rethrowException")
class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {
    suspend fun addPeople(token: String, addPeopleModelRequest: AddPeopleModelRequest): BaseResponse<AddPeopleModelResponse?> {
        return try {
            val response = ktorClient.getHttpClient().put() {
                url(Endpointss.MAP_V1_PARENT_CONTROL_ADD.url)
                // The token is sent verbatim, so any scheme prefix must already be in it.
                header(HttpHeaders.Authorization, token)
                setBody(addPeopleModelRequest)
            }

            // Only exactly 200 counts as success; other 2xx codes such as 201 or 204 take the
            // error branch.
            if (response.status.value == 200) {
                val result = response.body<AddPeopleModelResponse?>()
                BaseResponse.Success(result)
            } else {
                // A non-200 body must parse as BaseError with a numeric errorType; a parse failure
                // or a non-numeric errorType throws and falls into the catch below, becoming the
                // generic error.
                BaseResponse.Error(errorType = response.body<BaseError>().errorType.toInt(),response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(exception = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408,"exception")
                }

                else -> {
                    // Any other exception, including body parsing failures, gets the default
                    // errorType and the same "exception" text.
                    BaseResponse.Error(errorDesc = "exception")
                }

            }
        }
    }

    suspend fun uiStationList(token: String): BaseResponse<StationListModelResponse?> {
        return try {
            val response = ktorClient.getHttpClient().get {
                url(Endpointss.MAP_V1_STATION_LISTALL.url)
                header(HttpHeaders.Authorization, token)
            }
            // As in addPeople, any status other than 200 is treated as an error.
            if (response.status.value == 200){
                val result  = response.body<StationListModelResponse?>()
                BaseResponse.Success(result)
            } else {
                BaseResponse.Error(response.body<BaseError>().errorType.toInt(),response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(exception = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408,"exception")
                }

                else -> {
                    BaseResponse.Error(errorDesc = "exception")
                }
            }
        }
    }
}
