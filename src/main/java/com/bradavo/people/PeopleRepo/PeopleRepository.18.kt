package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleModel.SafeSearchModelResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger
) {
    suspend fun restrictionDnsOverHttps(
        token: String,
        enable: Boolean,
        profileId: String
    ): BaseResponse<CommonResponse> {
        try {
            val response = ktorClient.httpClient.post {
                url(Endpointss.MAP_V2_PARENT_CONTROL_RESTRICTIONS_SET_DNS.getUrl())
                // The token is sent as the whole header value, so the caller must include any
                // scheme prefix.
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(SafeSearchModelResponse(enable, profileId))
            }
            // Only exactly 200 counts as success; any other status, including other 2xx codes,
            // goes to the error branch and must carry a BaseError body.
            return if (response.status.value == 200) {
                BaseResponse.Success(response.body<CommonResponse?>())
            } else {
                // The error body is read twice: once for the code, once for the description.
                val errorCode = response.body<BaseError>().errorType.toInt()
                val errorMessage = response.body<BaseError>().errorDesc
                BaseResponse.Error(errorCode, errorMessage)
            }
        } catch (e: Exception) {
            logger.logE(exception = e)
            // An unreachable host and both kinds of timeout are all reported as 408, so callers
            // cannot tell them apart by code.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                return BaseResponse.Error(408, "exception")
            } else {
                // Any other failure, such as a body that cannot be parsed, keeps the default error
                // code.
                return BaseResponse.Error(errorDesc = "exception")
            }
        }
    }
    suspend fun restrictionDefaultDnsOverHttps(
        token: String,
        enable: Boolean
    ): BaseResponse<CommonResponse> {
        try {
            val response = ktorClient.httpClient.post {
                url(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_RESTRICTIONS_SET_DNS.getUrl())
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // The default restriction applies to no profile, so an empty profileId goes in the
                // body.
                setBody(SafeSearchModelResponse(enable, ""))
            }
            return if (response.status.value == 200) {
                BaseResponse.Success(response.body<CommonResponse?>())
            } else {
                // The error body is read twice: once for the code, once for the description.
                val errorCode = response.body<BaseError>().errorType.toInt()
                val errorMessage = response.body<BaseError>().errorDesc
                BaseResponse.Error(errorCode, errorMessage)
            }
        } catch (e: Exception) {
            logger.logE(exception = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                return BaseResponse.Error(408, "exception")
            } else {
                return BaseResponse.Error(errorDesc = "exception")
            }
        }
    }
}
