package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.ApplicationData
import com.bradavo.networks.model.ArloListResponse
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networks.model.ServifyClaimsModel
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Status code handed back when the host can't be resolved or the request times out, so callers can
 * tell a connectivity failure apart from a server error; 408 is the HTTP Request Timeout code.
 */
private const val CONNECTION_TIMEOUT = 408

class NetworkRepository(private val ktorClient: KtorClient,
                        private val logger: ILogger) {
    /**
     * Every request failure comes back as a BaseResponse and is never thrown, so callers branch on
     * the result type instead of catching.
     */
    suspend fun servifyClaimsDetail(token: String, userId: String): BaseResponse<ServifyClaimsModel> {
        try{
            val httpClient = ktorClient.getHttpClient()
            val request = HttpRequestBuilder()
            request.url(Endpoints.MAP_V2_SERVIFY_CLAIMS.url)
            // userId goes in the query string of a GET, so it appears in the request URL.
            request.parameter("userId", userId)
            // The token is sent unchanged as the Authorization value; any scheme prefix must
            // already be part of the string.
            request.header(HttpHeaders.Authorization, token)
            request.method = HttpMethod.Get
            // The statement runs against the shared client from KtorClient, so its timeouts and
            // plugins apply here too.
            val httpStatement = HttpStatement(request, httpClient)
            val response = httpStatement.execute()
            // Only exactly 200 counts as success; other 2xx codes such as 201 or 204 are returned
            // as errors carrying their status and description.
            return if (response.status.value == 200) {
                // Deserialized as nullable, so a null body still yields Success, and callers must
                // handle a null payload.
                BaseResponse.Success(response.call.body<ServifyClaimsModel?>())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        }catch (e: Exception){
            logger.logE(exception = e)
            // Only DNS failures and socket or Ktor request timeouts map to 408; any other
            // exception, including a body that fails to deserialize, becomes an error with no
            // code.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is  HttpRequestTimeoutException )
                BaseResponse.Error(CONNECTION_TIMEOUT,
                    "exception"
                )
            else BaseResponse.Error(message = "exception")
        }
    }

    suspend fun arloListDetail(token: String, userId: String): BaseResponse<ArloListResponse> {
        try{
            val httpClient = ktorClient.getHttpClient()
            val request = HttpRequestBuilder()
            request.url(Endpoints.MAP_V2_ARLO_LIST.url)
            request.parameter("userId", userId)
            request.header(HttpHeaders.Authorization, token)
            request.method = HttpMethod.Get
            val httpStatement = HttpStatement(request, httpClient)
            val response = httpStatement.execute()
            return if (response.status.value == 200) {
                BaseResponse.Success(response.call.body<ArloListResponse?>())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        }catch (e: Exception){
            logger.logE(exception = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is  HttpRequestTimeoutException )
                BaseResponse.Error(CONNECTION_TIMEOUT,
                    "exception"
                )
            else BaseResponse.Error(message = "exception")
        }
    }

    /**
     * A POST that sends the application and router ids as the body of the install endpoint, with
     * the same result mapping as the GET calls.
     */
    suspend fun installRouterAgentService(token: String, appIdStr: String, routerIdStr: String): BaseResponse<CommonResponse> {
        try{
            var applicationData = ApplicationData(applicationId = appIdStr, routerId = routerIdStr)
            val httpClient = ktorClient.getHttpClient()
            val request = HttpRequestBuilder()
            request.url(Endpoints.MAP_V1_APPLICATION_INSTALL.url)
            request.header(HttpHeaders.Authorization, token)
            // How the body is encoded depends on the client's content negotiation, since no
            // content type is set on this request.
            request.setBody(applicationData)
            request.method = HttpMethod.Post
            val httpStatement = HttpStatement(request, httpClient)
            val response = httpStatement.execute()
            return if (response.status.value == 200) {
                BaseResponse.Success(response.call.body<CommonResponse?>())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        }catch (e: Exception){
            logger.logE(exception = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is  HttpRequestTimeoutException )
                BaseResponse.Error(CONNECTION_TIMEOUT,
                    "exception"
                )
            else BaseResponse.Error(message = "exception")
        }
    }

    /**
     * Mirrors the install call, with the same body and result mapping, but targets the uninstall
     * endpoint.
     */
    suspend fun unInstallRouterAgentService(token: String, appIdStr: String, routerIdStr: String): BaseResponse<CommonResponse> {
        try{
            var applicationData = ApplicationData(applicationId = appIdStr, routerId = routerIdStr)
            val httpClient = ktorClient.getHttpClient()
            val request = HttpRequestBuilder()
            request.url(Endpoints.MAP_V1_APPLICATION_UNINSTALL.url)
            request.header(HttpHeaders.Authorization, token)
            request.setBody(applicationData)
            request.method = HttpMethod.Post
            val httpStatement = HttpStatement(request, httpClient)
            val response = httpStatement.execute()
            return if (response.status.value == 200) {
                BaseResponse.Success(response.call.body<CommonResponse?>())
            } else {
                BaseResponse.Error(response.status.value, response.status.description)
            }
        }catch (e: Exception){
            logger.logE(exception = e)
            return if (e is UnknownHostException || e is SocketTimeoutException || e is  HttpRequestTimeoutException )
                BaseResponse.Error(CONNECTION_TIMEOUT,
                    "exception"
                )
            else BaseResponse.Error(message = "exception")
        }
    }
}
