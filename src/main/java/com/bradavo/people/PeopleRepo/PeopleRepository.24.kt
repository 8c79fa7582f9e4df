package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.AppSearchResponse
import com.bradavo.people.PeopleModel.SelectedAppResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {

    // Posts the block state of an application for the given profile.
    suspend fun peopleSelectedApplication(
        token: String,
        profileId: String,
        block: Boolean,
        id: String,
        duration: String
    ): BaseResponse<AppSearchResponse> {
        return try {
            val response = ktorClient.httpClient.post(
                Endpointss.MAP_V1_PARENT_CONTROL_APP_SELECTED.url
            ) {
                // The token is sent as the raw Authorization value, so any scheme prefix has to be
                // included in it already.
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(
                    SelectedAppResponse(
                        block,
                        profileId,
                        id,
                        duration
                    )
                )
            }
            if (response.status.value == 200) {
                // The success body is read as nullable, so a 200 with an empty or null payload can
                // give Success(null).
                BaseResponse.Success(response.body<AppSearchResponse?>())
            } else {
                // Any status other than 200 is treated as an error and its body is parsed as
                // BaseError. The parse is done twice, once here and once on the next line. If
                // errorType is not numeric, toInt throws, and the catch below turns that into
                // Error(0, "exception").
                val errorType = response.body<BaseError>().errorType.toInt()
                BaseResponse.Error(errorType, response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Unresolved hosts and both socket-level and Ktor request timeouts are reported as
            // 408, so callers can treat them as connectivity problems. Every other exception maps
            // to code 0. In both cases the message is the fixed text "exception".
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else
                BaseResponse.Error(0, "exception")
        }
    }

    // Same as peopleSelectedApplication, but for the default settings (no profile).
    suspend fun peopleDefaultSelectedApplication(
        token: String,
        block: Boolean,
        id: String,
        duration: String
    ): BaseResponse<AppSearchResponse> {
        return try {
            val response = ktorClient.httpClient.post(
                Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_APP_SELECTED.url
            ) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(
                    SelectedAppResponse(
                        block,
                        "",
                        id,
                        duration
                    )
                )
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body<AppSearchResponse?>())
            } else {
                val errorType = response.body<BaseError>().errorType.toInt()
                BaseResponse.Error(errorType, response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else
                BaseResponse.Error(0, "exception")
        }
    }


}
