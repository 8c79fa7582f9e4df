package com.bradavo.people.PeopleRepo

import android.app.Application
import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.CommonResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.delete
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Wraps the parental-control app removal DELETE calls and turns every outcome into a BaseResponse
 * instead of throwing.
 */
class PeopleRepository(
    val app: Application,
    private val ktorClient: KtorClient,
    logger: ILogger
)
{

    private val logger = logger.getLogger<PeopleRepository>()


    suspend fun peopleApplicationRemoveSelected(
        token: String,
        profileId : String,
        aid : String
    ): BaseResponse<CommonResponse> {
        return try {
            val response: HttpResponse = ktorClient.httpClient.delete(
                urlString = Endpointss.MAP_V1_PARENT_CONTROL_APP_REMOVE.getUrl()
            ) {
                headers {
                    // The token is sent exactly as passed, so any scheme prefix must already be
                    // part of it.
                    append(HttpHeaders.Authorization, token)
                }
                contentType(ContentType.Application.Json)
                // The identifiers travel as query parameters. The request sends no JSON body even
                // though a JSON content type is set.
                parameter("profileId", profileId)
                parameter("aid",aid)

            }
            // Only an exact 200 counts as success, so any other 2xx status is read as a BaseError
            // body.
            if (response.status.value == 200) {
                BaseResponse.Success<CommonResponse>(response.body())
            } else {
                val errorResponse: BaseError = response.body()
                // A non-numeric errorType makes parseInt throw, which the catch below turns into
                // Error(0, "exception").
                BaseResponse.Error(Integer.parseInt(errorResponse.errorType), response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Network failures and timeouts are reported as 408
            if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException){
                BaseResponse.Error(408, "exception")
            }else{
                // Code 0 covers every other failure, including bodies that fail to deserialize.
                BaseResponse.Error(0, "exception")
            }
        }
    }

    suspend fun peopleDefaultApplicationRemoveSelected(
        token: String,
        aid : String
    ): BaseResponse<CommonResponse> {
        return try {
            val response: HttpResponse = ktorClient.httpClient.delete(
                urlString = Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_APP_REMOVE.getUrl()
            ) {
                headers {
                    append(HttpHeaders.Authorization, token)
                }
                contentType(ContentType.Application.Json)
                parameter("aid", aid)
            }
            // Same status handling as the profile-level removal: only 200 is success.
            if (response.status.value == 200) {
                BaseResponse.Success<CommonResponse>(response.body())
            } else {
                val errorResponse: BaseError = response.body()

                // As above, a non-numeric errorType ends in Error(0, "exception").
                BaseResponse.Error(Integer.parseInt(errorResponse.errorType), response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Network failures and timeouts are reported as 408
            if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException){
                BaseResponse.Error(408, "exception")
            }else{
                BaseResponse.Error(0, "exception")
            }
        }
    }

}
