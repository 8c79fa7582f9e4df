package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.EditPersonaModelResponse
import com.bradavo.people.PeopleModel.PeopleSummaryModelResponse
import com.bradavo.people.PeopleModel.StationListModelResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/*
 * Remote calls that fetch station lists, persona station lists and a profile
 * summary over the Ktor client, mapping each response to a BaseResponse.
 */
class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {

    /**
     * Fetches the station list for one profile, with the raw token sent as the Authorization
     * header value.
     */
    suspend fun stationList(token: String, profileId: String): BaseResponse<StationListModelResponse> {
        try {
            val httpClient = ktorClient.httpClient
            val builder = HttpRequestBuilder()
            builder.url(Endpointss.MAP_V1_STATION_LIST.url)
            builder.header("Authorization", token)
            builder.parameter("profileId", profileId)
            builder.method = HttpMethod.Get
            val statement = HttpStatement(builder, httpClient)
            val response: HttpResponse = statement.execute()
            // Only a 200 status counts as success; every other status, including other 2xx codes,
            // is read as a BaseError body.
            return when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    BaseResponse.Success(response.body())
                }
                else -> {
                    val resError:BaseError = response.body()
                    // errorType arrives as a string and is converted here; a non-numeric value
                    // throws, which the catch below turns into the generic error.
                    BaseResponse.Error(resError.errorType.toInt(),response.body<BaseError>().errorDesc)
                }
            }
        } catch (e: Exception) {
            // Every failure is logged before it is mapped, so callers only ever receive a
            // BaseResponse and never a thrown exception.
            logger.logE(throwable = e)
            return when (e) {
                is UnknownHostException -> {
                    // An unresolved host is reported with the same 408 code as a timeout, so
                    // callers cannot tell an offline device from a slow server.
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")
                }
                is SocketTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")
                }
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")
                }
                else -> {
                    // Any other exception, such as a body that fails to deserialize, returns an
                    // Error with only the message, leaving the code at its default.
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }
  /**
   * Same request and error mapping as stationList, but against the persona endpoint, which takes
   * the profile id under the "id" parameter instead of "profileId".
   */
  suspend fun personaStationList(token: String, profileId: String): BaseResponse<EditPersonaModelResponse> {
        try {
            val httpClient = ktorClient.httpClient
            val builder = HttpRequestBuilder()
            builder.url(Endpointss.MAP_V2_PERSONA_STATION_LIST_.url)
            builder.header("Authorization", token)
            builder.parameter("id", profileId)
            builder.method = HttpMethod.Get
            val statement = HttpStatement(builder, httpClient)
            val response: HttpResponse = statement.execute()
            return when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    BaseResponse.Success(response.body())
                }
                else -> {
                    val resError:BaseError = response.body()
                    // A non-200 response is mapped exactly as in stationList.
                    BaseResponse.Error(resError.errorType.toInt(),response.body<BaseError>().errorDesc)
                }
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            return when (e) {
                is UnknownHostException -> {
                    // Same mapping as stationList: a missing host, a socket timeout and a request
                    // timeout all yield 408 with the same message.
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")
                }
                is SocketTimeoutException -> {

                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")
                }
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")
                }
                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }

    /**
     * Fetches the profile summary; type is passed through unchecked as a query parameter next to
     * profileId.
     */
    suspend fun uiPeopleDetail(token: String, profileId: String, type: String): BaseResponse<PeopleSummaryModelResponse> {
        try {
            val httpClient = ktorClient.httpClient
            val builder = HttpRequestBuilder()
            builder.url(Endpointss.MAP_V2_PARENT_CONTROL_PROFILE_SUMMARY.url)
            builder.header("Authorization", token)
            builder.parameter("profileId", profileId)
            builder.parameter("type", type)
            builder.method = HttpMethod.Get
            val statement = HttpStatement(builder, httpClient)
            val response: HttpResponse = statement.execute()
            return when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    BaseResponse.Success(response.body())
                }
                else -> {
                    val resError:BaseError = response.body()
                    // A non-200 response is mapped exactly as in stationList.
                    BaseResponse.Error(resError.errorType.toInt(),response.body<BaseError>().errorDesc)
                }
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            return when (e) {
                is UnknownHostException -> {
                    // Network failures map to 408 as in stationList; anything else falls to the
                    // default code.
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")
                }
                is SocketTimeoutException -> {

                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")
                }
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")
                }
                else -> {
                    BaseResponse.Error(message = "exception")
                }
            }
        }
    }


}
