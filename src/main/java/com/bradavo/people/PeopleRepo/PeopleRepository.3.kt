package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.AddStationListModelResponse
import com.bradavo.people.PeopleModel.RemovePersonaStationModel
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import java.net.SocketTimeoutException
import java.net.UnknownHostException

// Posts a station list and a persona station list to the server and turns the reply into a BaseResponse.
class PeopleRepository(private val ktorClient: KtorClient, private val logger: ILogger) {

    /**
     * Returns Success or Error and never throws an Exception subclass, since every one is logged
     * and mapped here.
     */
    suspend fun uiAddStationList(
        token: String,
        addStationListModelResponse: AddStationListModelResponse
    ): BaseResponse<HttpResponse?> {
        try {
            val clientResponse = ktorClient.httpClient.post(Endpointss.MAP_V1_STATION_LIST_ADD.url) {
                // The token is sent as given, so any scheme prefix must already be part of it.
                header("Authorization", token)
                setBody(addStationListModelResponse)
            }
            // Only exactly 200 counts as success; other 2xx codes such as 201 or 204 go down the
            // error path and need a BaseError body.
            val response = if (clientResponse.status.value == 200) {
                val responseData: HttpResponse? = clientResponse.body()
                BaseResponse.Success(responseData)
            } else {
                // The error body is read once for the type and again for the description
                val errorType = Integer.parseInt(clientResponse.body<BaseError>().errorType)
                val responseData: BaseError = clientResponse.body()
                BaseResponse.Error(errorType, responseData.errorDesc)
            }
            return response
        } catch (ex: Exception) {
            logger.logE(ex = ex)
            // An unknown host and both socket and request timeouts are all reported as 408 so
            // callers can treat them as one "unreachable" case.
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                return BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
            }
            else {
                // Any other failure, including a malformed error body, gets the Error default code
                // and the same "exception" message.
                return BaseResponse.Error(message = "exception")
            }
        }

    }


    /**
     * Despite the model's name, this posts to the persona-station add endpoint, with the same
     * status handling as uiAddStationList.
     */
    suspend fun uiAddPersonaStationList(
        token: String,
        removePersonaStationModel: RemovePersonaStationModel
    ): BaseResponse<HttpResponse?> {
        try {
            val clientResponse = ktorClient.httpClient.post(Endpointss.MAP_V1_PERSONA_STATION_ADD.url) {
                header("Authorization", token)
                setBody(removePersonaStationModel)
            }
            val response = if (clientResponse.status.value == 200) {
                val responseData: HttpResponse? = clientResponse.body()
                BaseResponse.Success(responseData)
            } else {
                // The error body is read once for the type and again for the description
                val errorType = Integer.parseInt(clientResponse.body<BaseError>().errorType)
                val responseData: BaseError = clientResponse.body()
                BaseResponse.Error(errorType, responseData.errorDesc)
            }
            return response
        } catch (ex: Exception) {
            logger.logE(ex = ex)
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                return BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
            }
            else {
                return BaseResponse.Error(message = "exception")
            }
        }

    }
}
