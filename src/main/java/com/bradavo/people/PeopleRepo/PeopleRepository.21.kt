package com.bradavo.people.PeopleRepo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.CommonResponse
import io.ktor.client.call.body
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import java.io.File

// Uploads profile and persona images as multipart form data and maps the HTTP response to a BaseResponse.
class PeopleRepository(private val ktorClient: KtorClient,private val logger: ILogger) {

    suspend fun uploadProfileImage(token: String, file: File, profileId: String): BaseResponse<CommonResponse> {
        return try {
            val client = ktorClient.getHttpClient()
            val response = client.post(Endpointss.MAP_V2_IMAGE_URL.url) {
                setBody(
                    MultiPartFormDataContent(
                        formData {

                             // The whole file is read into memory here, so an unreadable or
                             // missing file throws and ends in the generic error result.
                             val fileBytes = file.readBytes()
                                append("upfile", fileBytes, Headers.build {
                                        // The server receives the local file name as the upload's
                                        // filename.
                                        append(HttpHeaders.ContentDisposition, "form-data; name=\"upfile\"; filename=\"${file.name}\"")
                                    })
                                append("profileId", profileId)


                        }
                    )
                )
                // The token is sent unchanged, so the caller must pass the full Authorization
                // value, including any scheme prefix.
                header("Authorization", token)
            }
            // Only status 200 counts as success; any other code, including other 2xx, is parsed as
            // a BaseError, and a non-numeric errorType makes toInt() throw into the catch below.
            if (response.status.value==200) {
                BaseResponse.Success(response.body())
            } else {
                // The error body is read twice: once for the code, once for the description.
                BaseResponse.Error(code = response.body<BaseError>().errorType.toInt(), message = response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            // Exceptions yield an Error with no code, only the exception message.
            BaseResponse.Error(message = "An exception occurred: ${e.message}")
        }
    }

    /**
     * Same upload as uploadProfileImage but to the persona endpoint, returning the raw
     * HttpResponse on success.
     */
    suspend fun uploadProfileImagePersona(token: String, file: File, profileId: String): BaseResponse<HttpResponse> {
        return try {
            val client = ktorClient.getHttpClient()
            val response = client.post(Endpointss.MAP_V2_IMAGE_URL_PERSONA.url) {
                setBody(
                    MultiPartFormDataContent(
                        formData {
                            val fileBytes = file.readBytes()
                            append("upfile", fileBytes, Headers.build {
                                append(HttpHeaders.ContentDisposition, "form-data; name=\"upfile\"; filename=\"${file.name}\"")
                            })
                            // The persona endpoint expects the id under "personaId", though the
                            // parameter is named profileId.
                            append("personaId", profileId)
                        }
                    )
                )
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                // Asking for HttpResponse as the body type hands back the response itself without
                // decoding it.
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(
                    code = response.body<BaseError>().errorType.toInt(),
                    message = response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            logger.logE(throwable = e)
            BaseResponse.Error(message = "An exception occurred: ${e.message}")
        }
    }


}
