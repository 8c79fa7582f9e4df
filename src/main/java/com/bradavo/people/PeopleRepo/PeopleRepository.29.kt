package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.AddedWebsiteResponse
import com.bradavo.people.PeopleModel.WebsiteAddResponse
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.call.body
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Wraps the people website-add calls. Every failure is turned into BaseResponse.Error rather than
 * thrown.
 */
class PeopleRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger,
) {
    /**
     * Adds a website for one profile by sending profileId as assciatedDevices in a PUT.
     */
    suspend fun peopleWebSiteAdd(
        token: String,
        profileId: String,
        webUrl: String,
    ): BaseResponse<AddedWebsiteResponse> {
        try {
            val client = ktorClient.httpClient
            val response =
                client.request {
                    url(Endpointss.MAP_V1_PARENT_CONTROL_WEB_ADD.url)
                    // The token is sent as the whole Authorization value, with no scheme prefix
                    // added here.
                    header(HttpHeaders.Authorization, token)
                    contentType(ContentType.Application.Json)
                    setBody(
                        WebsiteAddResponse(
                            website = webUrl,
                            assciatedDevices =
                                profileId,
                        ),
                    )
                    method = HttpMethod.Put
                }

            // Only an exact 200 counts as success; any other status, including other 2xx codes,
            // goes to the error branch and is parsed as a BaseError.
            return when (response.status.value) {
                200 -> {
                    // The body is read as nullable, so Success may carry null data.
                    val res = response.body<AddedWebsiteResponse?>()
                    BaseResponse.Success(data = res)
                }

                else -> {
                    // The error body is read once for the code and once for the description
                    BaseResponse.Error(
                        errorCode =
                            response.body<BaseError>().errorType.toInt(),
                        error = response.body<BaseError>().errorDesc,
                    )
                }
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Unreachable hosts and both timeout kinds all map to 408 so callers can treat them as
            // connectivity failures; any other exception, including a non-numeric errorType
            // failing toInt, returns an error with only the "exception" text.
            return when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException,
                -> BaseResponse.Error(408, "exception")
                else -> BaseResponse.Error(error = "exception")
            }
        }
    }
    /**
     * Same request as peopleWebSiteAdd but against the default-website endpoint, with no profile.
     */
    suspend fun peopleDefaultWebSiteAdd(
        token: String,
        webUrl: String,
    ): BaseResponse<AddedWebsiteResponse> {
        try {
            val client = ktorClient.httpClient
            val response =
                client.request {
                    url(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_WEB_ADD.url)
                    header(HttpHeaders.Authorization, token)
                    contentType(ContentType.Application.Json)
                    // An empty assciatedDevices string is sent because this call is not tied to a
                    // profile.
                    setBody(
                        WebsiteAddResponse(
                            website = webUrl,
                            assciatedDevices =
                                "",
                        ),
                    )
                    method = HttpMethod.Put
                }

            return when (response.status.value) {
                200 -> {
                    val res = response.body<AddedWebsiteResponse?>()
                    BaseResponse.Success(data = res)
                }

                else -> {
                    // The error body is read once for the code and once for the description
                    BaseResponse.Error(
                        errorCode =
                            response.body<BaseError>().errorType.toInt(),
                        error = response.body<BaseError>().errorDesc,
                    )
                }
            }
        } catch (e: Exception) {
            // Logged before mapping so the exception detail is kept, since the returned error only
            // says "exception".
            logger.logE(throwable = e)
            return when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException,
                -> BaseResponse.Error(408, "exception")
                else -> BaseResponse.Error(error = "exception")
            }
        }
    }
}
