package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.PersonaStationListModelResponse
import com.bradavo.people.PeopleModel.ProfileListResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import java.net.SocketTimeoutException
import java.net.UnknownHostException

// Fetches the persona list and the persona station list and wraps each reply in a BaseResponse;
// network timeouts and unknown hosts map to code 408.
class PeopleRepository(
    private val ktorClient: KtorClient, private val logger: ILogger
) {


    suspend fun uiPersonaList(token: String): BaseResponse<ProfileListResponse> {
        return try {
            val status = ktorClient.httpClient.get(Endpointss.MAP_V2_PERSONA_LIST.url) {
                // The token is sent unchanged as the Authorization value, so the caller must
                // supply any scheme prefix.
                header(HttpHeaders.Authorization, token)
            }

            // Only exactly 200 counts as success; any other status, even another 2xx, is decoded
            // as a BaseError.
            if (status.status.value == 200) {
                // The nullable type lets Success carry a null body.
                val data = status.body<ProfileListResponse?>()
                BaseResponse.Success(data)
            } else {
                val data = status.body<BaseError>()
                // errorType is parsed with toInt, so a non-numeric value throws here and ends up
                // in the catch below as a generic error.
                BaseResponse.Error(data.errorType.toInt(), status.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Only these three exception types map to 408; any other failure, including a body
            // that cannot be decoded, gets the default error code with the same message.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }

        }
    }

    suspend fun uiPersonaStationList(token: String): BaseResponse<PersonaStationListModelResponse> {
        try {
            val status = ktorClient.httpClient.get(Endpointss.MAP_V2_PERSONA_STATION_LIST.url) {
                header(HttpHeaders.Authorization, token)
            }

            return if (status.status.value == 200) {
                val data = status.body<PersonaStationListModelResponse?>()
                BaseResponse.Success(data)
            } else {
                val data = status.body<BaseError>()
                BaseResponse.Error(data.errorType.toInt(), status.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Same status-to-error mapping as uiPersonaList.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }


}
