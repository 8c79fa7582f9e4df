package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.AddStationListModelResponse
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleModel.RemovePersonaStationModel
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.delete
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

// Suspending calls that remove a station from a parent control and from a persona control,
// sending each request through the Ktor client and mapping the result to a BaseResponse.
class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {

    suspend fun removeStationParentControl(token: String, addStationListModelResponse:AddStationListModelResponse): BaseResponse<CommonResponse> {
        return try {
            val resources = ktorClient.httpClient.post(Endpointss.MAP_V1_PARENT_CONTROL_STATION_REMOVE.url) {
                // The token is sent unchanged, so the caller must supply any scheme prefix the
                // server expects.
                this.header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(addStationListModelResponse)
            }
            // Only status 200 counts as success. Any other status, including other 2xx codes, is
            // read as a BaseError body.
            if (resources.status.value == 200) {
                BaseResponse.Success(resources.body())
            } else {
                // The error body is read once for the code and again for the description
                BaseResponse.Error(resources.body<BaseError>().errorType.toInt(), resources.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Both an unreachable host and a timeout map to 408, so callers cannot tell no network
            // from a slow server.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                // Any other failure lands here with no code, including a non-numeric errorType
                // that makes toInt() throw or an error body that fails to parse.
                BaseResponse.Error(message = "exception")
            }
        }
    }

    suspend fun removeStationPersonaControl(token: String, removePersonaStationModel: RemovePersonaStationModel): BaseResponse<HttpResponse> {
        return try {
            // This is a DELETE that still carries a JSON body, so the request model is serialised
            // just as for the POST above.
            val resources = ktorClient.httpClient.delete(Endpointss.MAP_V1_PERSONA_STATION_REMOVE.url) {
                this.header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(removePersonaStationModel)
            }
            if (resources.status.value == 200) {
                BaseResponse.Success(resources.body())
            } else {
                // The error body is read once for the code and again for the description
                BaseResponse.Error(resources.body<BaseError>().errorType.toInt(), resources.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // As above, DNS failures and timeouts both report 408.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }
}
