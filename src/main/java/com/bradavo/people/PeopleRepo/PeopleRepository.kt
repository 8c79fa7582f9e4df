package com.bradavo.people.PeopleRepo

import android.app.Application
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.di.KtorNetworkLib
import com.bradavo.network.ktor.KtorApigeeClient
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.AddPeopleModelResponse
import com.bradavo.people.PeopleModel.PeopleListModel
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PeopleRepository(val application: Application) {
    val ktorClient: KtorClient = KtorNetworkLib.ktorClient
    val ktorApigeeClient: KtorApigeeClient = KtorNetworkLib.ktorApigeeClient
    /**
     * The cast throws ClassCastException at construction if the Application does not implement
     * IBradavoApplication.
     */
    private val logger = (application as IBradavoApplication).logger

    suspend fun uiPeopleList(token: String?): BaseResponse<PeopleListModel> {
        return try {
            val response = ktorClient.httpClient.get {
                url(Endpointss.MAP_V2_PARENT_CONTROL_SUMMARY.url)
                // A null token is passed straight to the header call, so the request may go out
                // without usable authorization.
                header(HttpHeaders.Authorization, token)
            }
            // Only 200 counts as success; any other status, including other 2xx codes, goes to the
            // error branch, and a failure to decode BaseError there is caught below.
            if (response.status.value == HttpStatusCode.OK.value) {
                // The body is decoded as nullable, so Success can carry null when the server sends
                // an empty payload.
                BaseResponse.Success(response.body<PeopleListModel?>())
            } else {
                // The error body is decoded separately for the code and for the description
                BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc,
                )
            }

        } catch (ex: Exception) {
            logger.logE(throwable = ex)
            // Unknown host and both timeout types map to code 408 so callers treat them as one
            // retryable network failure; any other exception gives an Error with no explicit code.
            when (ex) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException,
                -> BaseResponse.Error(408, "exception")

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    suspend fun addPeople(
        token: String?,
        addPeopleModelResponse: AddPeopleModelResponse?,
    ): BaseResponse<AddPeopleModelResponse> {
        return try {
            val response = ktorClient.httpClient.put {
                url(Endpointss.MAP_V1_PARENT_CONTROL_ADD.url)
                header(HttpHeaders.Authorization, token)
                // The model is sent as-is and may be null; serialization depends on the client's
                // configured content negotiation.
                setBody(addPeopleModelResponse)
            }
            if (response.status.value == HttpStatusCode.OK.value) {
                BaseResponse.Success(response.body<AddPeopleModelResponse?>())
            } else {
                // The error body is decoded separately for the code and for the description
                BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc,
                )
            }

        } catch (ex: Exception) {
            logger.logE(throwable = ex)
            // Same mapping as uiPeopleList: network and timeout failures become 408, everything
            // else an Error without code.
            when (ex) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException,
                -> BaseResponse.Error(408, "exception")

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

}
