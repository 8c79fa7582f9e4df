package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.CommonResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import org.json.JSONObject
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Wraps bed-time removal calls so callers get a BaseResponse; no exception escapes these methods.
 */
class PeopleRepository(private val ktorClient: KtorClient, private val logger: ILogger) {

/**
 * Sends profileId, id and idx as query parameters on a DELETE; the content type is set but no body
 * is sent.
 */
suspend fun bedTimeMultipleRemoveCustomItem(token: String, profileId: String, id: Int, idx: Int):BaseResponse<CommonResponse> {
    try {
        val response =  ktorClient.httpClient.request {
            method = HttpMethod.Delete
            url(Endpointss.MAP_V1_PARENT_CONTROL_BED_TIME_MULTIPLE_REMOVE.url)
            parameter("profileId", profileId)
            parameter("id", id)
            parameter("idx", idx)
            contentType(ContentType.Application.Json)
            header(HttpHeaders.Authorization, token)
        }
        // Only 200 counts as success; other 2xx codes go down the error path and are parsed as
        // BaseError.
        return if (response.status.value == HttpStatusCode.OK.value) {
            val user = response.body<CommonResponse?>()
            BaseResponse.Success(user)

        } else{
            // The error body is read twice, once for errorType and once for errorDesc; errorType
            // is a string converted with toInt, so a non-numeric value throws and ends up in the
            // catch as a generic error.
            BaseResponse.Error(response.body<BaseError>().errorType.toInt() , response.body<BaseError>().errorDesc)

        }
    } catch (e: Exception) {
        logger.logE(throwable = e)
        // Unreachable host and timeouts are reported as a request timeout
        return if  (e is UnknownHostException||e is SocketTimeoutException ||e is HttpRequestTimeoutException){
            BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")

        }else {
            // Any other failure, including a parse error on the response body, yields an error
            // with no status code.
            BaseResponse.Error(message = "exception")

        }
    }
}

    /**
     * Same removal as the profile variant, but profileId is sent as "personaId" inside a JSON body
     * instead of the query string.
     */
    suspend fun bedTimeMultipleRemoveCustomItemPersona(token: String, profileId: String, id: Int, idx: Int):BaseResponse<CommonResponse> {
        val json = JSONObject()
        json.put("personaId", profileId)
        json.put("id", id)
        json.put("idx", idx)
        // The body is a prebuilt JSON string, so the client sends it as is with the JSON content
        // type.
        val textJson = json.toString()
        try {
            val response =  ktorClient.httpClient.request {
                method = HttpMethod.Delete
                url(Endpointss.MAP_V2_PERSONA_BEDTIME_MULTIPLE_REMOVE.url)
                contentType(ContentType.Application.Json)
                header(HttpHeaders.Authorization, token)
                setBody(textJson)
            }
            return if (response.status.value == HttpStatusCode.OK.value) {
                val user = response.body<CommonResponse?>()
                BaseResponse.Success(user)

            } else{
                BaseResponse.Error(response.body<BaseError>().errorType.toInt() , response.body<BaseError>().errorDesc)

            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Unreachable host and timeouts are reported as a request timeout
            return if  (e is UnknownHostException||e is SocketTimeoutException ||e is HttpRequestTimeoutException){
                BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")

            }else {
                BaseResponse.Error(message = "exception")

            }
        }
    }


}
