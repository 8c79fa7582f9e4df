/*
 * Sends the parental-control requests for people and personas over one shared Ktor client and
 * turns each reply into a BaseResponse. Each method puts the caller's token in the Authorization
 * header, adds query parameters or a body, and sends the request. On status 200 it returns Success
 * with the decoded body or the response itself. On any other status it decodes a BaseError and
 * parses its errorType string into the Int code of an Error. Exceptions are caught inside each
 * method: cancellation is rethrown, anything else is logged through the logger taken from the
 * Application and becomes an Error, in most methods 408 for unknown hosts and timeouts. The client
 * and logger are fixed at construction and are the only shared state, so the calls need no
 * particular order.
 */
package com.bradavo.people.PeopleRepo

import android.app.Application
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.di.KtorNetworkLib
import com.bradavo.network.ktor.KtorApigeeClient
import com.bradavo.network.ktor.KtorClient
import com.bradavo.people.PeopleModel.AddPeopleModelResponse
import com.bradavo.people.PeopleModel.PeopleListModel
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import com.bradavo.calixapp.ILogger
import com.bradavo.people.PeopleModel.AddPeopleModelRequest
import com.bradavo.people.PeopleModel.StationListModelResponse
import com.bradavo.people.PeopleModel.AddStationListModelResponse
import com.bradavo.people.PeopleModel.RemovePersonaStationModel
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import com.bradavo.people.PeopleModel.EditPersonaModelResponse
import com.bradavo.people.PeopleModel.PeopleSummaryModelResponse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleModel.PersonaSummaryModelResponse
import com.bradavo.people.PeopleModel.ProfileBlockRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import com.bradavo.people.PeopleModel.ExtendTimeResponse
import com.bradavo.people.PeopleModel.PersonaBlockModel
import io.ktor.client.request.delete
import io.ktor.client.request.forms.FormDataContent
import io.ktor.http.Parameters
import com.bradavo.people.PeopleModel.BedTimeMultipleResponse
import io.ktor.client.request.request
import org.json.JSONObject
import com.bradavo.people.PeopleModel.BedTimeMultipleSetAllResponse
import com.bradavo.people.PeopleModel.BedTimePersonaMultipleSetAllResponse
import com.bradavo.people.PeopleModel.RestrictionsModelResponse
import com.bradavo.people.PeopleModel.SafeSearchModelResponse
import com.bradavo.people.PeopleModel.ContentRestrictionModelResponse
import com.bradavo.people.PeopleModel.CategorySetModelResponse
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.http.Headers
import java.io.File
import com.bradavo.people.PeopleModel.CategoryGroupSetResponse
import com.bradavo.people.PeopleModel.AppSearchResponse
import com.bradavo.people.PeopleModel.SelectedAppResponse
import com.bradavo.people.PeopleModel.SelectedWebResponse
import io.ktor.client.request.headers
import io.ktor.client.request.prepareGet
import com.bradavo.people.PeopleModel.WebListResponse
import java.net.HttpURLConnection
import com.bradavo.people.PeopleModel.AddedWebsiteResponse
import com.bradavo.people.PeopleModel.WebsiteAddResponse
import com.bradavo.people.PeopleModel.PersonaStationListModelResponse
import com.bradavo.people.PeopleModel.ProfileListResponse
import com.bradavo.people.PeopleModel.AddPersonaModelResponses
import com.bradavo.people.PeopleModel.AddedPersonaModelResponse
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every method below catches Exception as a whole and then sorts it by type inside the catch
 * block, which is the pattern these suppressed checks would otherwise report.
 */
@Suppress("TooGenericExceptionCaught", "rethrowException")
class PeopleRepository(val application: Application) : IPeopleRepo {
    /**
     * Every request in this class goes through this client, either through its httpClient property
     * or through getHttpClient(). It is read from KtorNetworkLib once, when the repository is
     * constructed.
     */
    val ktorClient: KtorClient = KtorNetworkLib.ktorClient
    /**
     * Also read from KtorNetworkLib at construction, alongside ktorClient.
     */
    val ktorApigeeClient: KtorApigeeClient = KtorNetworkLib.ktorApigeeClient
    /**
     * The cast throws ClassCastException at construction if the Application does not implement
     * IBradavoApplication.
     */
    private val logger = (application as IBradavoApplication).logger

    /**
     * Fetches the parent-control summary with a GET that has no query parameters or body. The
     * token is nullable here, and Ktor's header helper appends nothing for a null value, so a null
     * token sends the request without an Authorization header instead of failing locally.
     */
    suspend fun uiPeopleList(token: String?): BaseResponse<PeopleListModel> {
        return try {
            // get with a builder block sends the request as soon as the block returns, so
            // everything the request needs must be set inside it.
            val response = ktorClient.httpClient.get {
                url(Endpointss.MAP_V2_PARENT_CONTROL_SUMMARY.url)
                header(HttpHeaders.Authorization, token)
            }
            // Only exactly 200 counts as success. A 201 or 204 falls into the error branch, which
            // then expects a BaseError body; an empty or differently shaped body makes decoding
            // throw, and the catch below reports it as the message-only Error.
            if (response.status.value == HttpStatusCode.OK.value) {
                // The body is read as nullable PeopleListModel, so Success may carry null. A body
                // that does not decode as that model throws instead, and the caller gets the
                // generic Error rather than Success.
                BaseResponse.Success(response.body<PeopleListModel?>())
            } else {
                // The error body is decoded separately for the code and for the description
                BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc,
                )
            }

        } catch (ex: Exception) {
            // Rethrowing cancellation keeps structured concurrency intact: if it were turned into
            // an Error, a cancelled coroutine would carry on with a result instead of stopping,
            // and every cancellation would also be logged as a failure.
            if (ex is CancellationException) throw ex
            // Logging happens before classification, so network failures, decoding failures and
            // bad error codes are all recorded even though the caller only sees a short Error.
            logger.logE(throwable = ex)
            // A bad errorType also lands here. For example, an errorType of "E12" makes toInt()
            // throw NumberFormatException, which is none of the three listed types, so the caller
            // gets the message-only Error and the server's description is lost.
            when (ex) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException,
                -> BaseResponse.Error(408, "exception")

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Overload taking a nullable token and a nullable AddPeopleModelResponse body. Kotlin chooses
     * between this and the AddPeopleModelRequest overload by the argument types, and both send a
     * PUT to the same add endpoint.
     */
    suspend fun addPeople(
        token: String?,
        addPeopleModelResponse: AddPeopleModelResponse?,
    ): BaseResponse<AddPeopleModelResponse> {
        return try {
            // PUT is chosen by the put builder itself, so no method line is needed here, unlike
            // the request() calls further down.
            val response = ktorClient.httpClient.put {
                url(Endpointss.MAP_V1_PARENT_CONTROL_ADD.url)
                header(HttpHeaders.Authorization, token)
                // A null addPeopleModelResponse is handed to setBody as it is; this method does no
                // null check of its own.
                setBody(addPeopleModelResponse)
            }
            // Success carries the reply decoded into the same AddPeopleModelResponse type that was
            // sent, read as nullable.
            if (response.status.value == HttpStatusCode.OK.value) {
                BaseResponse.Success(response.body<AddPeopleModelResponse?>())
            } else {
                // The error body is decoded separately for the code and for the description
                BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc,
                )
            }

        } catch (ex: Exception) {
            // Cancellation passes through untouched before anything is logged or mapped.
            if (ex is CancellationException) throw ex
            logger.logE(throwable = ex)
            // UnknownHostException (name resolution failed), SocketTimeoutException and Ktor's
            // HttpRequestTimeoutException all become 408. A server reply whose errorType is "408"
            // yields the same code, so callers cannot tell a local timeout from that reply.
            when (ex) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException,
                -> BaseResponse.Error(408, "exception")

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

// Suspending network calls that add a person and list stations,
// mapping each response or error to a BaseResponse.
    suspend fun addPeople(token: String, addPeopleModelRequest: AddPeopleModelRequest): BaseResponse<AddPeopleModelResponse> {
        // Takes a non-null token and the request model, and gets the client through
        // getHttpClient() instead of the httpClient property. Otherwise it sends the same PUT to
        // the same add endpoint as the nullable overload above.
        return try {
            // put() with empty parentheses followed by a block is the same call as put { }; the
            // block configures the request before it is sent.
            val response = ktorClient.getHttpClient().put() {
                url(Endpointss.MAP_V1_PARENT_CONTROL_ADD.url)
                header(HttpHeaders.Authorization, token)
                setBody(addPeopleModelRequest)
            }

            // The literal 200 is the same check as HttpStatusCode.OK.value. Any other code, other
            // 2xx values included, goes to the error branch.
            if (response.status.value == 200) {
                val result = response.body<AddPeopleModelResponse?>()
                // Success holds the decoded AddPeopleModelResponse, which may be null because it
                // is read as a nullable type.
                BaseResponse.Success(result)
            } else {
                // errorType is a String in BaseError, so the Int code comes from toInt(). For
                // example, "401" becomes 401, while a non-numeric value throws and ends in the
                // catch below.
                BaseResponse.Error(errorType = response.body<BaseError>().errorType.toInt(),response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            // Cancellation must be rethrown before logging, or a cancelled caller would log an
            // error and receive a result it no longer wants.
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            // Network and timeout failures fold into 408. Any other exception, such as a decoding
            // failure or a non-numeric errorType, becomes the Error that carries only the text
            // "exception".
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408,"exception")
                }

                else -> {
                    BaseResponse.Error(errorDesc = "exception")
                }

            }
        }
    }

    /**
     * Lists all stations with a GET that carries only the Authorization header, with no query
     * parameters and no body.
     */
    suspend fun uiStationList(token: String): BaseResponse<StationListModelResponse> {
        return try {
            // Uses getHttpClient() rather than the httpClient property; both lead to the shared
            // client that ktorClient exposes.
            val response = ktorClient.getHttpClient().get {
                url(Endpointss.MAP_V1_STATION_LISTALL.url)
                header(HttpHeaders.Authorization, token)
            }
            // A 200 whose body fails to decode as StationListModelResponse throws into the catch
            // below, so a malformed success reply is reported as the generic Error, not as Success
            // with null.
            if (response.status.value == 200){
                val result  = response.body<StationListModelResponse?>()
                BaseResponse.Success(result)
            } else {
                // The two body<BaseError>() calls each decode the error body, and errorType must
                // parse as an Int before the Error can be built.
                BaseResponse.Error(response.body<BaseError>().errorType.toInt(),response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Every failure is logged before it is mapped, so the log keeps the real exception
            // while the caller receives only a short text.
            logger.logE(exception = e)
            // The three network types share one branch with code 408; everything else takes the
            // message-only branch.
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408,"exception")
                }

                else -> {
                    BaseResponse.Error(errorDesc = "exception")
                }
            }
        }
    }

// Posts a station list and a persona station list to the server and turns the reply into a BaseResponse.
    /**
     * Returns Success or Error and throws only cancellation, since every other exception is
     * logged and mapped here.
     */
    suspend fun uiAddStationList(
        token: String,
        addStationListModelResponse: AddStationListModelResponse
    ): BaseResponse<HttpResponse> {
        // Both branches return from inside try, and every exception other than cancellation is
        // returned as an Error from the catch, so the method returns a value on every path.
        try {
            // The URL is passed straight to post(), and the block adds the raw "Authorization"
            // header name and the station list model as the body.
            val clientResponse = ktorClient.httpClient.post(Endpointss.MAP_V1_STATION_LIST_ADD.url) {
                header("Authorization", token)
                setBody(addStationListModelResponse)
            }
            // Success carries the response typed as HttpResponse rather than a decoded model, so
            // callers inspect it themselves.
            return if (clientResponse.status.value == 200) {
                val responseData: HttpResponse? = clientResponse.body()
                BaseResponse.Success(responseData)
            } else {
                // The error body is read once for the type and again for the description
                val errorType = Integer.parseInt(clientResponse.body<BaseError>().errorType)
                // Decodes the same error body a second time, this time for the description;
                // Integer.parseInt on the line above has already converted the type string, e.g.
                // "500" to 500.
                val responseData: BaseError = clientResponse.body()
                BaseResponse.Error(errorType, responseData.errorDesc)
            }
        } catch (ex: Exception) {
            // Cancellation is rethrown before any logging so that coroutine cancellation keeps its
            // meaning for the caller.
            if (ex is CancellationException) throw ex
            logger.logE(ex = ex)
            // HttpStatusCode.RequestTimeout.value is 408, the same number other methods write as a
            // literal, so callers compare against one code.
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                return BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
            }
            else {
                // Any other exception, including a failed Integer.parseInt on a non-numeric error
                // type, ends here without a code.
                return BaseResponse.Error(message = "exception")
            }
        }

    }


    /**
     * Mirrors uiAddStationList for personas: it posts the given RemovePersonaStationModel to the
     * persona station add endpoint and wraps the HttpResponse on 200.
     */
    suspend fun uiAddPersonaStationList(
        token: String,
        removePersonaStationModel: RemovePersonaStationModel
    ): BaseResponse<HttpResponse> {
        try {
            // As in uiAddStationList, the URL goes straight to post() and the block only adds the
            // header and the body.
            val clientResponse = ktorClient.httpClient.post(Endpointss.MAP_V1_PERSONA_STATION_ADD.url) {
                header("Authorization", token)
                setBody(removePersonaStationModel)
            }
            // Only status 200 is Success; every other status, other 2xx codes included, is read as
            // a BaseError.
            return if (clientResponse.status.value == 200) {
                val responseData: HttpResponse? = clientResponse.body()
                BaseResponse.Success(responseData)
            } else {
                // The error body is read once for the type and again for the description
                val errorType = Integer.parseInt(clientResponse.body<BaseError>().errorType)
                // Integer.parseInt on the line above throws NumberFormatException for an empty or
                // non-numeric error type, and the catch turns that into the message-only Error.
                val responseData: BaseError = clientResponse.body()
                BaseResponse.Error(errorType, responseData.errorDesc)
            }
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(ex = ex)
            // Unknown host and both timeout types report 408; the check is a chain of is-tests, so
            // any new network type must be added here or it falls into the else.
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                return BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception")
            }
            else {
                return BaseResponse.Error(message = "exception")
            }
        }

    }

/*
 * Remote calls that fetch station lists, persona station lists and a profile
 * summary over the Ktor client, mapping each response to a BaseResponse.
 */
    suspend fun stationList(token: String, profileId: String): BaseResponse<StationListModelResponse> {
        // Builds the request by hand: a fresh HttpRequestBuilder gets the URL, token, profileId
        // query parameter and GET method, and HttpStatement pairs it with the shared client.
        // Nothing is sent until execute().
        try {
            val httpClient = ktorClient.httpClient
            // A new builder is created on each call, so concurrent calls never share request
            // state.
            val builder = HttpRequestBuilder()
            builder.url(Endpointss.MAP_V1_STATION_LIST.url)
            builder.header("Authorization", token)
            // parameter() appends to the query string and URL-encodes the value; for example,
            // profileId "p7" adds ?profileId=p7 to the station list URL.
            builder.parameter("profileId", profileId)
            // GET is also HttpRequestBuilder's default method, so this line makes the verb
            // explicit without changing it.
            builder.method = HttpMethod.Get
            // HttpStatement only holds the builder and the client; the request goes out on the
            // next line.
            val statement = HttpStatement(builder, httpClient)
            // execute() without a block downloads the whole body into memory before returning,
            // which is why body() can still be read in the branches below.
            val response: HttpResponse = statement.execute()
            // On 200 the body is decoded into StationListModelResponse, the type inferred from
            // this method's return type. Every other code takes the BaseError branch.
            return when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    BaseResponse.Success(response.body())
                }
                else -> {
                    // The error body is decoded here into resError, then decoded a second time on
                    // the next line for errorDesc.
                    val resError:BaseError = response.body()
                    BaseResponse.Error(resError.errorType.toInt(),response.body<BaseError>().errorDesc)
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Every failure is logged before it is mapped, so callers only ever receive a
            // BaseResponse; only cancellation is rethrown.
            logger.logE(throwable = e)
            // Each network exception has its own branch, but all three yield 408. A new network
            // type needs its own branch here, since anything else reaches else.
            return when (e) {
                is UnknownHostException -> {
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
   * Same hand-built GET as stationList, but against the V2 persona station list URL. The profile
   * goes in a query parameter named id instead of profileId, and the reply decodes into
   * EditPersonaModelResponse.
   */
  suspend fun personaStationList(token: String, profileId: String): BaseResponse<EditPersonaModelResponse> {
        try {
            val httpClient = ktorClient.httpClient
            val builder = HttpRequestBuilder()
            builder.url(Endpointss.MAP_V2_PERSONA_STATION_LIST_.url)
            builder.header("Authorization", token)
            // The query key is id, not profileId; for example, profileId "p7" is sent as ?id=p7.
            builder.parameter("id", profileId)
            builder.method = HttpMethod.Get
            val statement = HttpStatement(builder, httpClient)
            val response: HttpResponse = statement.execute()
            // The when on the numeric status sends only 200 to Success; the branch body is decoded
            // using the return type's EditPersonaModelResponse.
            return when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    BaseResponse.Success(response.body())
                }
                else -> {
                    // toInt() on resError.errorType runs first, so a non-numeric type throws
                    // before the description on this line is read.
                    val resError:BaseError = response.body()
                    BaseResponse.Error(resError.errorType.toInt(),response.body<BaseError>().errorDesc)
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Like stationList, each of the three network types maps to 408 in its own branch, and
            // only else yields the message-only Error.
            return when (e) {
                is UnknownHostException -> {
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
     * Fetches a profile summary with two query parameters passed through unchanged. For example,
     * profileId "p7" and type "a" produce ?profileId=p7&type=a.
     */
    suspend fun uiPeopleDetail(token: String, profileId: String, type: String): BaseResponse<PeopleSummaryModelResponse> {
        try {
            val httpClient = ktorClient.httpClient
            val builder = HttpRequestBuilder()
            builder.url(Endpointss.MAP_V2_PARENT_CONTROL_PROFILE_SUMMARY.url)
            builder.header("Authorization", token)
            builder.parameter("profileId", profileId)
            // type is appended after profileId, so the query keeps that order; neither value is
            // checked before sending.
            builder.parameter("type", type)
            builder.method = HttpMethod.Get
            val statement = HttpStatement(builder, httpClient)
            val response: HttpResponse = statement.execute()
            // The 200 branch decodes into PeopleSummaryModelResponse through the return type; any
            // other status is read as a BaseError.
            return when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    BaseResponse.Success(response.body())
                }
                else -> {
                    // If the error body is not a BaseError, this decode throws and the caller
                    // receives the message-only Error from the catch.
                    val resError:BaseError = response.body()
                    BaseResponse.Error(resError.errorType.toInt(),response.body<BaseError>().errorDesc)
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Unknown host and the two timeout types give 408; every other exception gives the
            // message-only Error.
            return when (e) {
                is UnknownHostException -> {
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
     * Persona version of uiPeopleDetail, written with the get(url) { } shortcut instead of a
     * hand-built statement. It sends the same profileId and type query parameters to the persona
     * summary URL.
     */
    suspend fun uiPeoplePersonaDetail(
        token: String,
        profileId: String,
        type: String
    ): BaseResponse<PersonaSummaryModelResponse> {
        return try {
            // get(url) takes the URL up front, so the block only adds the Authorization header and
            // the two query parameters.
            val response = ktorClient.httpClient.get(Endpointss.MAP_V2_PERSONA_PROFILE_SUMMARY.url) {
                header(HttpHeaders.Authorization, token)
                parameter("profileId", profileId)
                parameter("type", type)
            }
            // A 200 is decoded as nullable PersonaSummaryModelResponse, so Success may hold null.
            when (response.status.value) {
                200 -> BaseResponse.Success(response.body<PersonaSummaryModelResponse?>())
                else -> {
                    // The error body is read once for the code and again for the description
                    val errorCode = response.body<BaseError>().errorType.toInt()
                    // errorCode was parsed from the first decode; this second decode supplies only
                    // the description.
                    BaseResponse.Error(errorCode, response.body<BaseError>().errorDesc)
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // The exception is logged before the when below decides what the caller sees.
            logger.logE(error = e)
            // Here the non-network branch passes an explicit code 0 with the message, instead of
            // the message-only form most methods use.
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException ->
                    BaseResponse.Error(408, "exception")

                else -> BaseResponse.Error(0, "exception")
            }
        }
    }

    /**
     * Posts a ProfileBlockRequest built from profileId and block. For example, block true for "p7"
     * sends that pair as the JSON body.
     */
    suspend fun profileBlock(
        token: String,
        profileId: String,
        block : Boolean
    ): BaseResponse<CommonResponse> {
        return try {
            val response =
                ktorClient.httpClient.post(Endpointss.MAP_V1_PROFILE_BLOCK.url) {
                    header(HttpHeaders.Authorization, token)
                    // The content type is set to JSON so the body object is serialized as JSON by
                    // the client's content negotiation.
                    contentType(ContentType.Application.Json)
                    // The request model is built here from the two arguments, so callers never
                    // construct ProfileBlockRequest themselves.
                    setBody(ProfileBlockRequest(profileId,block))
                }
            // Status 200 decodes a nullable CommonResponse; any other code goes through BaseError.
            when (response.status.value) {
                200 -> BaseResponse.Success(response.body<CommonResponse?>())
                else -> {
                    // The error body is read once for the code and again for the description
                    val errorCode = response.body<BaseError>().errorType.toInt()
                    // The second decode of the error body supplies the description; errorCode was
                    // already parsed above, so a bad type never reaches this line.
                    BaseResponse.Error(errorCode, response.body<BaseError>().errorDesc)
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(error = e)
            // Network and timeout failures give 408, anything else gives code 0 with the same
            // text.
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException ->
                    BaseResponse.Error(408, "exception")

                else -> BaseResponse.Error(0, "exception")
            }
        }
    }

    /**
     * Posts a PersonaBlockModel with only id set and asks for JSON through the Accept header. On
     * 200 the response object itself goes into Success without its body being read.
     */
    suspend fun profileBlockPersona(token: String, id: String): BaseResponse<HttpResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.post(Endpointss.MAP_V1_PERSONA_BLOCK.url) {
                    header("Authorization", token)
                    // Accept tells the server which reply format to use; the JSON content type on
                    // the next line describes the body being sent.
                    header("Accept", "application/json")
                    contentType(ContentType.Application.Json)
                    setBody(PersonaBlockModel(id = id))

                }
            // Only status 200 counts; any other status, including other 2xx codes, is decoded as
            // BaseError.
            if (response.status.value == 200) {
                // Success wraps the HttpResponse as it is, so any body parsing is left to the
                // caller.
                return BaseResponse.Success(response)
            } else {
                // A body that is not a BaseError, or a non-numeric errorType, makes this throw and
                // ends in the message-only Error below.
                return BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Connectivity problems and timeouts are reported as a request timeout
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else
                BaseResponse.Error(message = "exception")
        }
    }

    /**
     * Same request as profileBlockPersona against the unblock endpoint. Blocking and unblocking
     * differ only in the URL, since both send a PersonaBlockModel with just the id.
     */
    suspend fun profileUnBlockPersona(token: String, id: String): BaseResponse<HttpResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.post(Endpointss.MAP_V1_PERSONA_UNBLOCK.url) {
                    header("Authorization", token)
                    header("Accept", "application/json")
                    contentType(ContentType.Application.Json)
                    // The id is the only field set on the model; any other fields keep whatever
                    // defaults the model gives them.
                    setBody(PersonaBlockModel(id = id))
                }
            // Status 200 returns the response itself; other codes go through BaseError.
            if (response.status.value == 200) {
                return BaseResponse.Success(response)
            } else {
                return BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Unknown host and timeouts give 408; every other exception gives the message-only
            // Error.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else
                BaseResponse.Error(message = "exception")
        }
    }

    /**
     * Posts an ExtendTimeResponse built from profileId and extendMinute. The minutes are sent as
     * given, so 0 or a negative value reaches the server unchecked.
     */
    suspend fun bedTimeExtend(
        token: String,
        profileId: String,
        extendMinute: Int
    ): BaseResponse<CommonResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.post(Endpointss.MAP_V1_BEDTIME_EXTEND.url) {
                    header("Authorization", token)
                    contentType(ContentType.Application.Json)
                    // For example, profileId "p7" with extendMinute 30 sends a body built from
                    // those two values, as JSON because of the content type above.
                    setBody(ExtendTimeResponse(profileId, extendMinute))
                }
            // A 200 is read as a nullable CommonResponse, so Success may hold null.
            if (response.status.value == 200) {
                val data: CommonResponse? = response.body()
                return BaseResponse.Success(data)

            } else {
                // Any non-200 status is decoded as a BaseError; its errorType must parse as an Int
                // or the catch takes over.
                return BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }

        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Unknown host and both timeout types become 408; every other exception becomes the
            // message-only Error.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else
                BaseResponse.Error(message = "exception")
        }

    }

/**
 * Each call returns a BaseResponse instead of throwing; exceptions other than cancellation are
 * logged and mapped to Error.
 */
    suspend fun removeParentControl(
        token: String,
        profileId:String
    ): BaseResponse<CommonResponse> {

        // Sends a DELETE whose only data is the profileId query parameter; the JSON content type
        // is set although no body is attached.
        try {
            // The endpoint URL is read into a local before the request builder runs.
            val url = Endpointss.MAP_V1_PARENT_CONTROL_REMOVE.url
            val response =  ktorClient.httpClient.delete {
                // url(url) resolves to the builder's url function taking the local String, because
                // a String cannot be invoked like a function.
                url(url)
                header(HttpHeaders.Authorization,token)
                contentType(ContentType.Application.Json)
                // profileId is added to the query, e.g. "p7" gives ?profileId=p7 on the remove
                // URL.
                parameter("profileId", profileId)
            }

            // Only 200 yields Success with a nullable CommonResponse; every other code is read as
            // a BaseError.
            return if (response.status.value == 200) {
                BaseResponse.Success(response.body<CommonResponse?>())
            } else {
                // The error body is read once for the type and again for the description
                BaseResponse.Error(
                    errorType = response.body<BaseError>().errorType.toInt(),
                    errorMessage = response.body<BaseError>().errorDesc
                )
            }
        }catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // java.net.SocketTimeoutException, written out in full here, is the same class as the
            // imported SocketTimeoutException; all three network types give code 408.
            return when (e) {
                is UnknownHostException, is java.net.SocketTimeoutException, is  HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        errorType = 408,
                        errorMessage = "exception"
                    )
                }
                else -> {
                    BaseResponse.Error(
                        errorMessage = "exception"
                    )
                }
            }
        }
    }

    /**
     * Removes through a DELETE whose body is form parameters with a single id field, instead of
     * the query parameter removeParentControl uses.
     */
    suspend fun removePersonaControl(
        token: String,
        profileId:String
    ): BaseResponse<HttpResponse> {

        try {
            val url = Endpointss.MAP_V1_PERSONA_CONTROL_REMOVE.url
            val response =  ktorClient.httpClient.delete {
                url(url)
                header(HttpHeaders.Authorization,token)
                contentType(ContentType.Application.Json)
                // Parameters.build collects the single id entry and FormDataContent encodes it as
                // a form body; for example, profileId "p7" becomes id=p7.
                setBody(FormDataContent(io.ktor.http.Parameters.build {
                    append("id", profileId)
                }))
            }

            // On 200, Success carries an HttpResponse rather than a decoded model.
            return if (response.status.value == 200) {
                BaseResponse.Success(response.body<HttpResponse?>())
            } else {
                // The error body is read once for the type and again for the description
                BaseResponse.Error(
                    errorType = response.body<BaseError>().errorType.toInt(),
                    errorMessage = response.body<BaseError>().errorDesc
                )
            }
        }catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Network and timeout failures give 408; other exceptions give an Error with only the
            // message.
            return when (e) {
                is UnknownHostException, is java.net.SocketTimeoutException, is  HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        errorType = 408,
                        errorMessage = "exception"
                    )
                }
                else -> {
                    BaseResponse.Error(
                        errorMessage = "exception"
                    )
                }
            }
        }
    }

// Suspending calls that remove a station from a parent control and from a persona control,
// sending each request through the Ktor client and mapping the result to a BaseResponse.
    suspend fun removeStationParentControl(token: String, addStationListModelResponse:AddStationListModelResponse): BaseResponse<CommonResponse> {
        // Posts the AddStationListModelResponse as JSON to the station remove endpoint. This
        // remove uses POST, while the persona counterpart below uses DELETE with a body.
        return try {
            val resources = ktorClient.httpClient.post(Endpointss.MAP_V1_PARENT_CONTROL_STATION_REMOVE.url) {
                this.header("Authorization", token)
                // The JSON content type makes the client serialize the station model as JSON.
                contentType(ContentType.Application.Json)
                setBody(addStationListModelResponse)
            }
            // On 200 the body is decoded as CommonResponse, inferred from the return type.
            if (resources.status.value == 200) {
                BaseResponse.Success(resources.body())
            } else {
                // The error body is read once for the code and again for the description
                BaseResponse.Error(resources.body<BaseError>().errorType.toInt(), resources.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // The if/else is the catch block's value, which becomes the method's result because
            // the whole try is returned.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Sends a DELETE carrying a JSON RemovePersonaStationModel body, the same model type that
     * uiAddPersonaStationList posts.
     */
    suspend fun removeStationPersonaControl(token: String, removePersonaStationModel: RemovePersonaStationModel): BaseResponse<HttpResponse> {
        return try {
            // The URL is passed directly to delete(), and the block adds header, content type and
            // body.
            val resources = ktorClient.httpClient.delete(Endpointss.MAP_V1_PERSONA_STATION_REMOVE.url) {
                this.header("Authorization", token)
                contentType(ContentType.Application.Json)
                // The model travels as the JSON body of the DELETE instead of as query parameters.
                setBody(removePersonaStationModel)
            }
            if (resources.status.value == 200) {
                // On 200, Success carries an HttpResponse, as in the other persona calls.
                BaseResponse.Success(resources.body())
            } else {
                // The error body is read once for the code and again for the description
                BaseResponse.Error(resources.body<BaseError>().errorType.toInt(), resources.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Unknown host and timeouts give 408; every other exception gives the message-only
            // Error.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Posts profileId and name as form fields to the edit endpoint; the URL comes from getUrl() on
     * the endpoint rather than its url property.
     */
    suspend fun editParentControl(
        token: String,
        profileId: String,
        name: String
    ): BaseResponse<CommonResponse> {
        return try {
            // getUrl() is called while the request is set up, so the URL is read fresh on each
            // call.
            val httpClientCall = ktorClient.httpClient.post(Endpointss.MAP_V1_PARENT_CONTROL_EDIT.getUrl()) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // Both values are form-encoded in insertion order; for example, profileId "p7" and
                // name "den" give profileId=p7&name=den.
                setBody(FormDataContent(Parameters.build {
                    append("profileId", profileId)
                    append("name", name)
                }))
            }

            // The status code is kept in a local so that the if/else below can choose Success or
            // Error as the value of the try.
            val responseCode = httpClientCall.status.value

            // Only 200 yields Success; the body type is inferred as CommonResponse from the return
            // type.
            if (responseCode == 200) BaseResponse.Success(httpClientCall.body())
            else BaseResponse.Error(
                httpClientCall.body<BaseError>().errorType.toInt(),
                httpClientCall.body<BaseError>().errorDesc
            )
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            // Unknown host and timeouts give 408; every other exception gives the message-only
            // Error.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(
                    408,
                    "exception"
                )
            } else {
                BaseResponse.Error(
                    message = "exception"
                )
            }
        }
    }


    /**
     * Persona counterpart of editParentControl: the profile is sent under the form key id instead
     * of profileId, and Success carries an HttpResponse.
     */
    suspend fun editPersonaControl(
        token: String,
        profileId: String,
        name: String
    ): BaseResponse<HttpResponse> {
        return try {
            val httpClientCall = ktorClient.httpClient.post(Endpointss.MAP_V1_PERSONA_EDIT.getUrl()) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(FormDataContent(Parameters.build {
                    // For example, profileId "p7" and name "den" form-encode to id=p7&name=den.
                    append("id", profileId)
                    append("name", name)
                }))
            }

            val responseCode = httpClientCall.status.value

            // Only 200 is Success; any other status decodes a BaseError and parses its type.
            if (responseCode == 200) BaseResponse.Success(httpClientCall.body())
            else BaseResponse.Error(
                httpClientCall.body<BaseError>().errorType.toInt(),
                httpClientCall.body<BaseError>().errorDesc
            )
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            // The same 408 mapping as editParentControl; any other exception gives the
            // message-only Error.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(
                    408,
                    "exception"
                )
            } else {
                BaseResponse.Error(
                    message = "exception"
                )
            }
        }
    }

    /**
     * GET with profileId as a query parameter; the JSON content type header is sent although the
     * request has no body.
     */
    suspend fun bedTimeMultiple(
        token: String,
        profileId: String,
    ): BaseResponse<BedTimeMultipleResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.get(Endpointss.MAP_V1_PARENT_CONTROL_BED_TIME_MULTIPLE.url) {
                    header("Authorization", token)
                    // With no body attached, this header only labels the request.
                    contentType(ContentType.Application.Json)
                    // this.parameter is the builder's parameter function; the explicit receiver
                    // changes nothing.
                    this.parameter("profileId", profileId)
                }

            // A 200 decodes a nullable BedTimeMultipleResponse; any other status goes through
            // BaseError with named arguments.
            return if (response.status.value == 200) {
                BaseResponse.Success(response.body<BedTimeMultipleResponse?>())
            } else {
                BaseResponse.Error(
                    errorCode = response.body<BaseError>().errorType.toInt(),
                    message = response.body<BaseError>().errorDesc
                )
            }
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(ex = ex)
            // Unknown host and both timeout types give 408; any other exception gives the
            // message-only Error.
            return if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Persona version of bedTimeMultiple against the persona URL; the reply decodes into the same
     * BedTimeMultipleResponse.
     */
    suspend fun personaBedTimeMultiple(
        token: String,
        profileId: String,
    ): BaseResponse<BedTimeMultipleResponse> {
        try {
            val response: HttpResponse =
                ktorClient.httpClient.get(Endpointss.MAP_V1_PERSONA_BEDTIME_MULTIPLE.url) {
                    header("Authorization", token)
                    contentType(ContentType.Application.Json)
                    // The profileId argument is sent under the query key personaId; for example,
                    // "p7" gives ?personaId=p7.
                    this.parameter("personaId", profileId)
                }

            // Only 200 yields Success; every other status is read as a BaseError.
            return if (response.status.value == 200) {
                BaseResponse.Success(response.body<BedTimeMultipleResponse?>())
            } else {
                BaseResponse.Error(
                    errorCode = response.body<BaseError>().errorType.toInt(),
                    message = response.body<BaseError>().errorDesc
                )
            }
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(ex = ex)
            // Network and timeout failures give 408; other exceptions give the message-only Error.
            return if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

/**
 * Removes one custom bedtime item through the generic request() builder; profileId, id and idx all
 * go into the query string.
 */
suspend fun bedTimeMultipleRemoveCustomItem(token: String, profileId: String, id: Int, idx: Int):BaseResponse<CommonResponse> {
    try {
        // request() does not fix a verb, so the method line inside the block is what makes this a
        // DELETE; without it the builder's GET default would apply.
        val response =  ktorClient.httpClient.request {
            // Setting the method first has no special effect, since nothing is sent until the
            // block returns.
            method = HttpMethod.Delete
            url(Endpointss.MAP_V1_PARENT_CONTROL_BED_TIME_MULTIPLE_REMOVE.url)
            // Parameters are appended in order; for example, profileId "p7", id 3 and idx 0 give
            // ?profileId=p7&id=3&idx=0.
            parameter("profileId", profileId)
            parameter("id", id)
            parameter("idx", idx)
            contentType(ContentType.Application.Json)
            header(HttpHeaders.Authorization, token)
        }
        // HttpStatusCode.OK.value is 200, so this is the same exact-match check used elsewhere.
        return if (response.status.value == HttpStatusCode.OK.value) {
            val user = response.body<CommonResponse?>()
            BaseResponse.Success(user)

        } else{
            // Both decodes read the same error body; a non-numeric errorType throws and ends in
            // the message-only Error.
            BaseResponse.Error(response.body<BaseError>().errorType.toInt() , response.body<BaseError>().errorDesc)

        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        logger.logE(throwable = e)
        // Unreachable host and timeouts are reported as a request timeout
        return if  (e is UnknownHostException||e is SocketTimeoutException ||e is HttpRequestTimeoutException){
            BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")

        }else {
            BaseResponse.Error(message = "exception")

        }
    }
}

    /**
     * Unlike the profile version, the persona removal sends its three fields in a JSON body built
     * by hand with JSONObject before the try block.
     */
    suspend fun bedTimeMultipleRemoveCustomItemPersona(token: String, profileId: String, id: Int, idx: Int):BaseResponse<CommonResponse> {
        // The JSONObject is filled before the try; for example, "p7", 3 and 0 give an object with
        // personaId "p7" and numeric id 3 and idx 0.
        val json = JSONObject()
        json.put("personaId", profileId)
        json.put("id", id)
        json.put("idx", idx)
        // The object is turned into text once, and that string becomes the request body below.
        val textJson = json.toString()
        try {
            // request() with method set to Delete sends the DELETE to the V2 persona remove URL.
            val response =  ktorClient.httpClient.request {
                method = HttpMethod.Delete
                url(Endpointss.MAP_V2_PERSONA_BEDTIME_MULTIPLE_REMOVE.url)
                contentType(ContentType.Application.Json)
                header(HttpHeaders.Authorization, token)
                // The prebuilt JSON string is the body; the content type set above labels it as
                // JSON.
                setBody(textJson)
            }
            // Only 200 yields Success with a nullable CommonResponse; other codes go through
            // BaseError.
            return if (response.status.value == HttpStatusCode.OK.value) {
                val user = response.body<CommonResponse?>()
                BaseResponse.Success(user)

            } else{
                BaseResponse.Error(response.body<BaseError>().errorType.toInt() , response.body<BaseError>().errorDesc)

            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Unreachable host and timeouts are reported as a request timeout
            return if  (e is UnknownHostException||e is SocketTimeoutException ||e is HttpRequestTimeoutException){
                BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")

            }else {
                BaseResponse.Error(message = "exception")

            }
        }
    }

    /**
     * Sends a DELETE to the V2 remove-all endpoint with profileId in the query; the response is
     * handled inside run, where status and body() refer to that response.
     */
    suspend fun bedTimeMultipleRemove(
        token: String,
        profileId: String
    ): BaseResponse<CommonResponse> {
        try {
            // The value of run becomes the method's result, so the return covers both the Success
            // and Error branches.
            return ktorClient.getHttpClient().request {
                url(Endpointss.MAP_V2_PARENT_CONTROL_BED_TIME_MULTIPLE_ALL_REMOVE.getUrl())
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                parameter("profileId", profileId)
                method = HttpMethod.Delete
            }.run {
                // status.value is read from the response that run receives, so only 200 counts as
                // success.
                when (status.value) {
                    // The explicit type argument fixes the body type as CommonResponse for
                    // decoding.
                    200 -> BaseResponse.Success<CommonResponse>(body())
                    else -> {
                        // A second body<BaseError>() decodes the error body again for the
                        // description, after the type has been parsed.
                        BaseResponse.Error(body<BaseError>().errorType.toInt(), body<BaseError>().errorDesc)
                    }

                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Every failure is logged before conversion, so only cancellation escapes to the caller.
            logger.logE(throwable = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                return BaseResponse.Error(408, "exception")
            } else {
                return BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Same as bedTimeMultipleRemove, but with the persona remove-all URL and the query key
     * personaId.
     */
    suspend fun bedTimeMultipleRemovePersona(
        token: String,
        profileId: String
    ): BaseResponse<CommonResponse> {
        try {
            return ktorClient.getHttpClient().request {
                url(Endpointss.MAP_V2_PERSONA_BEDTIME_MULTIPLE_ALL_REMOVE.getUrl())
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // For example, profileId "p7" is sent as ?personaId=p7.
                parameter("personaId", profileId)
                method = HttpMethod.Delete
            }.run {
                // Only 200 is Success; every other status goes through BaseError.
                when (status.value) {
                    200 -> BaseResponse.Success<CommonResponse>(body())
                    else -> {
                        BaseResponse.Error(body<BaseError>().errorType.toInt(), body<BaseError>().errorDesc)
                    }

                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                return BaseResponse.Error(408, "exception")
            } else {
                return BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Builds a POST by hand with HttpRequestBuilder and HttpStatement, like stationList, and sends
     * the whole BedTimeMultipleSetAllResponse as the body. No content type is set here, unlike the
     * posts that call contentType.
     */
    suspend fun bedTimeMultipleSetAll(
        token: String,
        bedTimeMultipleSetAllResponse: BedTimeMultipleSetAllResponse
    ): BaseResponse<CommonResponse> {

        return try {

            val httpClient = ktorClient.httpClient

            val url = Endpointss.MAP_V1_PARENT_CONTROL_BED_TIME_MULTIPLE_SETALL.url

            // Create a request builder as local variable
            val requestBuilder = HttpRequestBuilder()
            // The URL comes from the endpoint's url property, read into the local above.
            requestBuilder.url(url)
            requestBuilder.header("Authorization", token)
            // The whole set-all model is passed to setBody; nothing in this method checks its
            // contents.
            requestBuilder.setBody(bedTimeMultipleSetAllResponse)
            // HttpRequestBuilder starts as GET, so without this line the body would go out on a
            // GET.
            requestBuilder.method = HttpMethod.Post

            // Named arguments pair the builder with the shared client; the request is not sent
            // until execute().
            val statement = HttpStatement(builder = requestBuilder, client = httpClient)

            // execute() sends the request and returns the response with its body already in
            // memory.
            val response: HttpResponse = statement.execute()

            if (response.status.value == 200) {
                // response.call.body() reads from the same call that response.body() would, so the
                // result is the same either way.
                val success: CommonResponse? = response.call.body()
                BaseResponse.Success(success)
            } else {
                // The error type must parse as an Int; if it does not, the exception skips
                // errorMsg and ends in the catch below.
                val errorCode = response.call.body<BaseError>().errorType.toInt()
                val errorMsg = response.call.body<BaseError>().errorDesc
                BaseResponse.Error(errorCode, errorMsg)
            }

        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Every failure is logged before being mapped, so callers receive a result and never
            // an exception other than cancellation.
            logger.logE(throwable = e)
            // Network and timeout failures give 408; anything else gives an Error with only the
            // text.
            when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408, "exception")
                }

                else -> {
                    BaseResponse.Error(error = "exception")
                }
            }
        }
    }



    /**
     * Persona counterpart of bedTimeMultipleSetAll: it posts a
     * BedTimePersonaMultipleSetAllResponse to the persona set-all URL, and Success carries an
     * HttpResponse instead of a CommonResponse.
     */
    suspend fun bedTimePersonaMultipleSetAll(
        token: String,
        bedTimeMultipleSetAllResponse: BedTimePersonaMultipleSetAllResponse
    ): BaseResponse<HttpResponse> {

        return try {

            val httpClient = ktorClient.httpClient

            val url = Endpointss.MAP_V1_PERSONA_BEDTIME_MULTIPLE_SET_ALL.url

            // Create a request builder as local variable
            val requestBuilder = HttpRequestBuilder()
            requestBuilder.url(url)
            requestBuilder.header("Authorization", token)
            // The persona model is sent as the body without an explicit content type, as in the
            // profile version.
            requestBuilder.setBody(bedTimeMultipleSetAllResponse)
            requestBuilder.method = HttpMethod.Post

            val statement = HttpStatement(builder = requestBuilder, client = httpClient)

            val response: HttpResponse = statement.execute()


            if (response.status.value == 200) {
                // On 200 the call's body is read as a nullable HttpResponse.
                val success: HttpResponse? = response.call.body()

                BaseResponse.Success(success)

            } else {

                // The code is parsed first, so a non-numeric type stops here and the catch
                // produces the Error instead.
                val errorCode = response.call.body<BaseError>().errorType.toInt()
                val errorMsg = response.call.body<BaseError>().errorDesc

                BaseResponse.Error(
                    errorCode = errorCode,
                    error = errorMsg
                )
            }


        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Unknown host and both timeout types give 408; any other exception gives an Error
            // with only the text.
            when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408, "exception")
                }

                else -> {
                    BaseResponse.Error(error = "exception")
                }
            }
        }
    }

    /**
     * GET of one profile's restrictions with profileId in the query, decoded into
     * RestrictionsModelResponse on 200.
     */
    suspend fun parentControlRestrictions(
        token: String,
        profileId: String
    ): BaseResponse<RestrictionsModelResponse> {
        try {
            // getHttpClient() returns the same shared client that the httpClient property gives
            // elsewhere in this class.
            val httpClient = ktorClient.getHttpClient()
            val endPoint = Endpointss.MAP_V2_PARENT_CONTROL_RESTRICTIONS.url
            val httpResponse: HttpResponse = httpClient.get {
                url(endPoint)
                header("Authorization", token)
                // For example, profileId "p7" adds ?profileId=p7 to the restrictions URL.
                parameter("profileId", profileId)
            }
            // Only 200 is Success; the body is read as a nullable RestrictionsModelResponse.
            if (httpResponse.status.value == 200) {
                val response: RestrictionsModelResponse? = httpResponse.body()
                return BaseResponse.Success(response)
            } else {
                // toInt() on errorType runs before the description is read; if it throws, the
                // catch turns it into the message-only Error and errorDesc is never used.
                val statusCode = httpResponse.body<BaseError>().errorType.toInt()
                val errorMsg = httpResponse.body<BaseError>().errorDesc
                return BaseResponse.Error(statusCode, errorMsg)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Every failure, including a bad error body, is logged before being converted, so this
            // method throws only cancellation to the caller.
            logger.logE(exception = e)
            // Network and timeout failures give 408; any other exception gives the message-only
            // Error.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }


    /**
     * Default version of parentControlRestrictions: the same GET against the default restrictions
     * URL, carrying only the token and no profileId.
     */
    suspend fun parentControlDefaultRestrictions(
        token: String
    ): BaseResponse<RestrictionsModelResponse> {
        try {
            val httpClient = ktorClient.getHttpClient()
            val endPoint = Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_RESTRICTIONS.url
            val httpResponse: HttpResponse = httpClient.get {
                url(endPoint)
                // The only thing sent is the Authorization header; there are no query parameters.
                header("Authorization", token)
            }
            if (httpResponse.status.value == 200) {
                val response: RestrictionsModelResponse? = httpResponse.body()
                return BaseResponse.Success(response)
            } else {
                // As in the profile version, a non-numeric errorType throws here and the catch
                // takes over.
                val statusCode = httpResponse.body<BaseError>().errorType.toInt()
                val errorMsg = httpResponse.body<BaseError>().errorDesc
                return BaseResponse.Error(statusCode, errorMsg)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            // Unknown host and timeouts give 408; any other exception gives the message-only
            // Error.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

/**
 * Wraps the parental-control safe-search calls. Each call returns a BaseResponse instead of
 * throwing, so callers handle success and failure through one type.
 */
    // Sends the safe-search setting to the server, either for one profile or for the
    // default restrictions, and maps the reply or error to a BaseResponse.
    suspend fun parentControlRestrictionSafeSearch(
        token: String,
        enable: Boolean,
        profileId: String,
    ): BaseResponse<CommonResponse> {
        // Posts a SafeSearchModelResponse built from enable and profileId. The reply and the error
        // body are read through response.call, which gives the same result as reading the response
        // directly.
        return try {
            val response = ktorClient.httpClient.post(Endpointss.MAP_V2_PARENT_CONTROL_RESTRICTIONS_SAFE_SEARCH.url) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // For example, enable true with profileId "p7" sends a model holding those two
                // values as JSON.
                setBody(
                    SafeSearchModelResponse(enable, profileId)
                )
            }

            // Only 200 is Success; the body type is inferred as CommonResponse from the return
            // type.
            if (response.status.value == 200) {
                BaseResponse.Success(response.call.body())
            } else {
                // Both error reads decode the same body through the call; the code must parse as
                // an Int.
                BaseResponse.Error(
                    response.call.body<BaseError>().errorType.toInt(),
                    response.call.body<BaseError>().errorDesc
                )
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            logger.logE(error = exception)
            // Unknown host and timeouts give 408; any other exception gives the message-only
            // Error.
            if (exception is UnknownHostException || exception is SocketTimeoutException || exception is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Default version of the safe-search call: SafeSearchModelResponse is built from enable alone
     * and sent to the default safe-search URL.
     */
    suspend fun parentControlDefaultRestrictionSafeSearch(
        token: String,
        enable: Boolean,
    ): BaseResponse<CommonResponse> {
        return try {
            val response = ktorClient.httpClient.post(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_RESTRICTIONS_SAFE_SEARCH.url) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // Only enable is passed here, so the model's other field keeps whatever its
                // constructor supplies.
                setBody(
                    SafeSearchModelResponse(enable)
                )
            }

            // Only 200 yields Success; other codes are read as BaseError through the call.
            if (response.status.value == 200) {
                BaseResponse.Success(response.call.body())
            } else {
                BaseResponse.Error(
                    response.call.body<BaseError>().errorType.toInt(),
                    response.call.body<BaseError>().errorDesc
                )
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            logger.logE(error = exception)
            // Network and timeout failures give 408; anything else gives the message-only Error.
            if (exception is UnknownHostException || exception is SocketTimeoutException || exception is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Reuses SafeSearchModelResponse as the body for the YouTube restriction, with the same enable
     * and profileId fields. request() with method = Post makes it a POST, and the URL comes from
     * getUrl().
     */
    suspend fun parentControlYoutubeRestriction(
        token: String,
        enable: Boolean,
        profileId: String
    ): BaseResponse<CommonResponse> {

        return try {
            // request(url) takes the URL up front; the verb is still set inside the block.
            val response = ktorClient.httpClient.request(Endpointss.MAP_V2_PARENT_CONTROL_YOUTUBE_RESTRICTIONS.getUrl()) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // The same body model as the safe-search call, filled with enable and profileId.
                setBody(SafeSearchModelResponse(enable, profileId))
                // Without this line request() would send a GET, the builder's default.
                method = HttpMethod.Post
            }
            // Only 200 is Success; other codes decode the BaseError into errorBody.
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                // errorBody supplies the code, and a second decode on the lines below supplies the
                // description.
                val errorBody: BaseError = response.body()
                BaseResponse.Error(
                    errorBody.errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Unknown host and both timeout types give 408; every other exception gives the
            // message-only Error.
            when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        408,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(
                        message = "exception"
                    )
                }
            }
        }
    }

    /**
     * Default version of the YouTube restriction: profileId is sent as an empty string in the same
     * model rather than omitted.
     */
    suspend fun parentControlDefaultYoutubeRestriction(
        token: String,
        enable: Boolean,
    ): BaseResponse<CommonResponse> {

        return try {
            val response = ktorClient.httpClient.request(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_YOUTUBE_RESTRICTIONS.getUrl()) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // Passing "" keeps the two-argument form of the model used by the profile version.
                setBody(SafeSearchModelResponse(enable, ""))
                method = HttpMethod.Post
            }
            // Only 200 is Success; anything else goes through the BaseError decode below.
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                val errorBody: BaseError = response.body()
                BaseResponse.Error(
                    errorBody.errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Network and timeout failures give 408; anything else gives the message-only Error.
            when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        408,
                        "exception"
                    )
                }

                else -> {
                    BaseResponse.Error(
                        message = "exception"
                    )
                }
            }
        }
    }

    /**
     * Posts SafeSearchModelResponse(enable, profileId) to the MAP_V2_PARENT_CONTROL_ICLOUD_RELAY
     * endpoint, using the same model as the safe-search and YouTube toggles.
     */
    suspend fun parentControlIcloudRelay(
        token: String,
        enable: Boolean,
        profileId: String
    ): BaseResponse<CommonResponse> {
        return try {
            // The endpoint is held in a local, and its url is read when the request is built.
            val endpoint = Endpointss.MAP_V2_PARENT_CONTROL_ICLOUD_RELAY
            val response = ktorClient.httpClient.post(endpoint.url) {
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)

                // The body is the shared toggle model with the enable flag and the profile id.
                setBody(
                    SafeSearchModelResponse(
                        enable,
                        profileId
                    )
                )
            }
            // Only 200 yields Success with a nullable CommonResponse.
            if (response.status.value == 200) {
                BaseResponse.Success(response.body<CommonResponse?>())
            } else {
                // e here is the decoded error body, a different variable from the exception e in
                // the catch below.
                val e = response.body<BaseError>()
                BaseResponse.Error(
                    e.errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(e = e)
            // Each network type has its own branch returning 408, and only else gives the
            // message-only Error.
            when (e) {
                is UnknownHostException -> BaseResponse.Error(408, "exception")
                is java.net.SocketTimeoutException -> BaseResponse.Error(408, "exception")
                is HttpRequestTimeoutException -> BaseResponse.Error(408, "exception")
                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Default version of the relay toggle against the default relay endpoint, sending an empty
     * profileId in the same model.
     */
    suspend fun parentControlDefaultIcloudRelay(
        token: String,
        enable: Boolean
    ): BaseResponse<CommonResponse> {
        return try {
            val endpoint = Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_ICLOUD_RELAY
            val response = ktorClient.httpClient.post(endpoint.url) {
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)

                // The model gets enable and an empty string for the profile field.
                setBody(
                    SafeSearchModelResponse(
                        enable, ""
                    )
                )
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body<CommonResponse?>())
            } else {
                val e = response.body<BaseError>()
                BaseResponse.Error(
                    e.errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(e = e)
            // Same mapping as the profile version: the three network types give 408 and everything
            // else gives the message-only Error.
            when (e) {
                is UnknownHostException -> BaseResponse.Error(408, "exception")
                is java.net.SocketTimeoutException -> BaseResponse.Error(408, "exception")
                is HttpRequestTimeoutException -> BaseResponse.Error(408, "exception")
                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Posts SafeSearchModelResponse(enable, profileId) to the set-DNS restriction URL; like the
     * other toggles, only a 200 counts as Success.
     */
    suspend fun restrictionDnsOverHttps(
        token: String,
        enable: Boolean,
        profileId: String
    ): BaseResponse<CommonResponse> {
        try {
            // The URL is set inside the block through getUrl(), together with the header, content
            // type and body.
            val response = ktorClient.httpClient.post {
                url(Endpointss.MAP_V2_PARENT_CONTROL_RESTRICTIONS_SET_DNS.getUrl())
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                setBody(SafeSearchModelResponse(enable, profileId))
            }
            // A 200 body is read as a nullable CommonResponse.
            return if (response.status.value == 200) {
                BaseResponse.Success(response.body<CommonResponse?>())
            } else {
                // The error body is read twice: once for the code, once for the description.
                val errorCode = response.body<BaseError>().errorType.toInt()
                val errorMessage = response.body<BaseError>().errorDesc
                BaseResponse.Error(errorCode, errorMessage)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            // Unknown host and both timeout types give 408.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                return BaseResponse.Error(408, "exception")
            } else {
                // The non-network Error here is built with the errorDesc argument name and carries
                // only the text.
                return BaseResponse.Error(errorDesc = "exception")
            }
        }
    }
    /**
     * Default version of the DNS toggle against the default set-DNS URL, with an empty profile
     * field in the model.
     */
    suspend fun restrictionDefaultDnsOverHttps(
        token: String,
        enable: Boolean
    ): BaseResponse<CommonResponse> {
        try {
            val response = ktorClient.httpClient.post {
                url(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_RESTRICTIONS_SET_DNS.getUrl())
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // The model gets enable and an empty string for the profile field, as in the other
                // default toggles.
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
            if (e is CancellationException) throw e
            logger.logE(exception = e)
            // Unknown host and timeouts give 408; every other exception gives the text-only Error.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                return BaseResponse.Error(408, "exception")
            } else {
                return BaseResponse.Error(errorDesc = "exception")
            }
        }
    }

    suspend fun parentControlRestriction(
        token: String,
        profileId: String,
    ): BaseResponse<ContentRestrictionModelResponse> {
        // Every failure, including a non-200 body that can't be parsed, is caught here and
        // returned as BaseResponse.Error, so callers see no exception but cancellation.
        try {
            // GET with the JSON content type and profileId in the query; no body is attached.
            val httpResponse = ktorClient.httpClient.get {
                url(Endpointss.MAP_V2_PARENT_CONTROL_CONTENT_RESTRICTIONS.url)
                header(HttpHeaders.Authorization,token)
                contentType(ContentType.Application.Json)
                parameter("profileId", profileId)
            }
            // Only 200 is Success; the body decodes into a nullable
            // ContentRestrictionModelResponse.
            if (httpResponse.status.value == 200) {
                val data = httpResponse.body<ContentRestrictionModelResponse?>()
                return BaseResponse.Success<ContentRestrictionModelResponse>(data)
            } else {
                // The error body is decoded here for its type and again on the return line for the
                // description.
                val data = httpResponse.body<BaseError>()
                val errorType = data.errorType
                // Integer.parseInt behaves like toInt() elsewhere; for example, "403" gives 403,
                // while "x" throws and ends in the catch.
                return BaseResponse.Error(Integer.parseInt(errorType), httpResponse.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Network and timeout failures are reported as 408
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                return BaseResponse.Error(408,"exception")
            } else {
                return BaseResponse.Error(message = "exception")
                }
        }
    }

    /**
     * Default version of parentControlRestriction: the same GET against the default content
     * restrictions URL, without a profileId.
     */
    suspend fun parentControlDefaultRestriction(
        token: String
    ): BaseResponse<ContentRestrictionModelResponse> {
        try {
            val httpResponse = ktorClient.httpClient.get {
                url(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_CONTENT_RESTRICTIONS.url)
                header(HttpHeaders.Authorization,token)
                contentType(ContentType.Application.Json)
            }
            if (httpResponse.status.value == 200) {
                val data = httpResponse.body<ContentRestrictionModelResponse?>()
                return BaseResponse.Success<ContentRestrictionModelResponse>(data)
            } else {
                // The error body is decoded for the type here; a non-numeric type throws on the
                // return line below.
                val data = httpResponse.body<BaseError>()
                val errorType = data.errorType
                return BaseResponse.Error(Integer.parseInt(errorType), httpResponse.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Network and timeout failures are reported as 408
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                return BaseResponse.Error(408,"exception")
            } else {
                return BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * The function body is a single try expression whose value is the result. prepareRequest
     * builds an HttpStatement without sending it, and execute() then sends it as a POST with
     * CategorySetModelResponse.
     */
    suspend fun controlRestrictionCategorySet(
        token: String,
        block: Boolean,
        profileId: String,
        id : String,
        ): BaseResponse<CommonResponse> = try {
        // prepareRequest only configures the request; nothing goes out until execute() below.
        val statement = ktorClient.httpClient.prepareRequest(
            Endpointss.MAP_V1_PARENT_CONTROL_CATEGORY_SET.url
        ) {
            header(HttpHeaders.Authorization, token)
            contentType(ContentType.Application.Json)
            // The model's argument order is block, id, profileId, which differs from this method's
            // parameter order, so a swap here would send the wrong values.
            setBody(
                CategorySetModelResponse(block, id, profileId)
            )
            // Without this the prepared statement would default to GET.
            method = HttpMethod.Post
        }
        // execute() sends the prepared request and returns the response with its body in memory.
        val response = statement.execute()
        // Only 200 yields Success; every other status goes to the BaseError branch.
        if (response.status.value == 200) {
            val content = response.body<CommonResponse?>()
            BaseResponse.Success(
                content
            )
        } else {
            // A non-numeric errorType throws here and the catch turns it into the message-only
            // Error.
            BaseResponse.Error(
                response.body<BaseError>().errorType.toInt(),
                response.body<BaseError>().errorDesc
            )
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        logger.logE(throwable = e)
        // Unreachable host and timeouts are reported as 408
        when (e) {
            is UnknownHostException,
            is SocketTimeoutException,
            is HttpRequestTimeoutException -> {
                BaseResponse.Error(408, "exception")
            }
            else -> {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Default version of the category set against the V2 default category URL, with an empty
     * string in the model's profile position.
     */
    suspend fun controlRestrictionDefaultCategorySet(
        token: String,
        block: Boolean,
        id : String,
    ): BaseResponse<CommonResponse> = try {
        val statement = ktorClient.httpClient.prepareRequest(
            Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_CATEGORY_SET.url
        ) {
            header(HttpHeaders.Authorization, token)
            contentType(ContentType.Application.Json)
            // The model is built as block, id and an empty profile field.
            setBody(
                CategorySetModelResponse(block, id, "")
            )
            method = HttpMethod.Post
        }
        // Sends the prepared POST; the status handling below matches
        // controlRestrictionCategorySet.
        val response = statement.execute()
        if (response.status.value == 200) {
            val content = response.body<CommonResponse?>()
            BaseResponse.Success(
                content
            )
        } else {
            BaseResponse.Error(
                response.body<BaseError>().errorType.toInt(),
                response.body<BaseError>().errorDesc
            )
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        logger.logE(throwable = e)
        // Unreachable host and timeouts are reported as 408
        when (e) {
            is UnknownHostException,
            is SocketTimeoutException,
            is HttpRequestTimeoutException -> {
                BaseResponse.Error(408, "exception")
            }
            else -> {
                BaseResponse.Error(message = "exception")
            }
        }
    }

// Uploads profile and persona images as multipart form data and maps the HTTP response to a BaseResponse.
    suspend fun uploadProfileImage(token: String, file: File, profileId: String): BaseResponse<CommonResponse> {
        // Reads the whole file into memory while the multipart body is built, then posts it
        // together with the profileId field. Unlike most calls, every exception, timeouts
        // included, becomes one Error whose text embeds the exception message.
        return try {
            // getHttpClient() gives the same shared client used by the rest of the class.
            val client = ktorClient.getHttpClient()
            // post(url) with a block; the multipart body and the header are both set inside it.
            val response = client.post(Endpointss.MAP_V2_IMAGE_URL.url) {
                setBody(
                    MultiPartFormDataContent(
                        formData {

                             // readBytes loads the complete file; a missing or unreadable file
                             // throws here, before anything is sent, and is reported through the
                             // catch.
                             val fileBytes = file.readBytes()
                                // The file part is appended under the name upfile with its own
                                // header set.
                                append("upfile", fileBytes, Headers.build {
                                        // The part header carries the file's own name; for
                                        // example, a file photo.jpg gives form-data;
                                        // name="upfile"; filename="photo.jpg".
                                        append(HttpHeaders.ContentDisposition, "form-data; name=\"upfile\"; filename=\"${file.name}\"")
                                    })
                                // profileId is a plain text field in the same multipart body.
                                append("profileId", profileId)


                        }
                    )
                )
                // The Authorization header is added after the body; order inside the block does
                // not matter, since the request goes out only when the block finishes.
                header("Authorization", token)
            }
            // Only 200 is Success; the body type is inferred as CommonResponse.
            if (response.status.value==200) {
                BaseResponse.Success(response.body())
            } else {
                // The error body is read twice: once for the code, once for the description.
                BaseResponse.Error(code = response.body<BaseError>().errorType.toInt(), message = response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // There is no 408 mapping here: a timeout becomes "An exception occurred: " followed
            // by the exception's message, and a null message shows as the text null.
            BaseResponse.Error(message = "An exception occurred: ${e.message}")
        }
    }

    /**
     * Same multipart upload as uploadProfileImage, sent to the persona image URL with the text
     * field named personaId, and Success carries an HttpResponse.
     */
    suspend fun uploadProfileImagePersona(token: String, file: File, profileId: String): BaseResponse<HttpResponse> {
        return try {
            val client = ktorClient.getHttpClient()
            val response = client.post(Endpointss.MAP_V2_IMAGE_URL_PERSONA.url) {
                setBody(
                    MultiPartFormDataContent(
                        formData {
                            // The whole file is read into memory at this point; a read failure is
                            // caught and reported in the message.
                            val fileBytes = file.readBytes()
                            append("upfile", fileBytes, Headers.build {
                                append(HttpHeaders.ContentDisposition, "form-data; name=\"upfile\"; filename=\"${file.name}\"")
                            })
                            // The profile id travels under personaId, not profileId.
                            append("personaId", profileId)
                        }
                    )
                )
                header("Authorization", token)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                BaseResponse.Error(
                    code = response.body<BaseError>().errorType.toInt(),
                    message = response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // As in uploadProfileImage, timeouts are not told apart; the message includes the
            // exception's own message text.
            BaseResponse.Error(message = "An exception occurred: ${e.message}")
        }
    }

    /**
     * Posts CategoryGroupSetResponse(group, profileId) as JSON to the category group endpoint; on
     * error the body is read with an explicit cast to BaseError.
     */
    suspend fun categoryGroupSet(
        token: String,
        group: String,
        profileId: String,
    ): BaseResponse<CommonResponse> {
        return try {
            val httpResponse = ktorClient.httpClient.post(Endpointss.MAP_V2_CATEGORY_GROUP_SET.url) {

                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // group and profileId are sent as given, in that order, inside the model.
                setBody(CategoryGroupSetResponse(group, profileId))

            }

            // Only 200 yields Success with a nullable CommonResponse.
            if (httpResponse.status.value == 200) {

                val data = httpResponse.body<CommonResponse?>()
                BaseResponse.Success(data)
            } else {

                // The Error takes the parsed type and the description, each read from its own
                // decode of the body.
                BaseResponse.Error(
                    (httpResponse.body() as BaseError).errorType.toInt(),
                    (httpResponse.body() as BaseError).errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(null, e)
            // Each network type has its own branch with 408; the else branch gives code 0 with the
            // same text.
            when (e) {
                is UnknownHostException -> BaseResponse.Error(408, "exception")
                is SocketTimeoutException -> BaseResponse.Error(408, "exception")
                is HttpRequestTimeoutException -> BaseResponse.Error(408, "exception")
                else -> BaseResponse.Error(0, "exception")

            }

        }
    }

    /**
     * Default version of categoryGroupSet against the default group URL, with an empty string in
     * the model's profile position.
     */
    suspend fun categoryDefaultGroupSet(
        token: String,
        group: String,
    ): BaseResponse<CommonResponse> {
        return try {
            val httpResponse = ktorClient.httpClient.post(Endpointss.MAP_V2_DEFAULT_CATEGORY_GROUP_SET.url) {

                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // The model gets group and an empty profile field.
                setBody(CategoryGroupSetResponse(group, ""))

            }

            if (httpResponse.status.value == 200) {

                val data = httpResponse.body<CommonResponse?>()
                BaseResponse.Success(data)
            } else {

                BaseResponse.Error(
                    (httpResponse.body() as BaseError).errorType.toInt(),
                    (httpResponse.body() as BaseError).errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(null, e)
            // Network and timeout failures give 408; anything else gives code 0.
            when (e) {
                is UnknownHostException -> BaseResponse.Error(408, "exception")
                is SocketTimeoutException -> BaseResponse.Error(408, "exception")
                is HttpRequestTimeoutException -> BaseResponse.Error(408, "exception")
                else -> BaseResponse.Error(0, "exception")

            }

        }
    }

    /* parent control application ui handling*/
    suspend fun peopleApplicationUi(token: String, profileId: String): BaseResponse<AppSearchResponse> {
        // GET of the app list for one profile with profileId in the query; the URL comes from
        // getUrl() and the reply decodes into AppSearchResponse.
        try {
            val httpResponse: HttpResponse =
                ktorClient.httpClient.get(Endpointss.MAP_V1_PARENT_CONTROL_APP.getUrl()) {
                    header("Authorization", token)
                    contentType(ContentType.Application.Json)
                    // For example, profileId "p7" adds ?profileId=p7 to the app URL.
                    parameter("profileId", profileId)
                }
            // Only 200 yields Success with a nullable AppSearchResponse.
            return if (httpResponse.status.value == 200) {
                val res = httpResponse.body<AppSearchResponse?>()
                BaseResponse.Success(res)
            } else {
                // The error body is received once for the type and again for the description
                BaseResponse.Error(
                    httpResponse.body<BaseError>().errorType.toInt(),
                    httpResponse.body<BaseError>().errorDesc
                )
            }

        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(throwable = ex)
            // Without braces, the if returns 408 only for the three network types; any other
            // exception falls through to the final return.
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException)
                return BaseResponse.Error(408, "exception")
            // Reached only for exceptions other than the three network types and cancellation.
            return BaseResponse.Error(message = "exception")
        }
    }

    /* default parent control application ui handling*/
    suspend fun peopleDefaultApplicationUi(token: String): BaseResponse<AppSearchResponse> {
        // Default version of peopleApplicationUi against the default app URL, sending only the
        // token and the JSON content type.
        try {
            val httpResponse: HttpResponse =
                ktorClient.httpClient.get(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_APP.getUrl()) {
                    header("Authorization", token)
                    contentType(ContentType.Application.Json)
                }
            return if (httpResponse.status.value == 200) {
                val res = httpResponse.body<AppSearchResponse?>()
                BaseResponse.Success(res)
            } else {
                // The error body is received once for the type and again for the description
                BaseResponse.Error(
                    httpResponse.body<BaseError>().errorType.toInt(),
                    httpResponse.body<BaseError>().errorDesc
                )
            }

        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(throwable = ex)
            // The three network types return 408; every other exception falls to the message-only
            // Error on the next line.
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException)
                return BaseResponse.Error(408, "exception")
            return BaseResponse.Error(message = "exception")
        }
    }

    // Posts the block state of an application for the given profile.
    suspend fun peopleSelectedApplication(
        token: String,
        profileId: String,
        block: Boolean,
        id: String,
        duration: String
    ): BaseResponse<AppSearchResponse> {
        // Sends block, profileId, id and duration in SelectedAppResponse; duration is a String
        // passed unchanged, and the reply is decoded as AppSearchResponse.
        return try {
            val response = ktorClient.httpClient.post(
                Endpointss.MAP_V1_PARENT_CONTROL_APP_SELECTED.url
            ) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // The positional order block, profileId, id, duration must match the model's
                // constructor, since no names are used.
                setBody(
                    SelectedAppResponse(
                        block,
                        profileId,
                        id,
                        duration
                    )
                )
            }
            // Only 200 is Success; other codes are parsed from BaseError.
            if (response.status.value == 200) {
                BaseResponse.Success(response.body<AppSearchResponse?>())
            } else {
                // The code is parsed before the description is decoded, so a non-numeric type
                // throws before the second decode.
                val errorType = response.body<BaseError>().errorType.toInt()
                BaseResponse.Error(errorType, response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Network and timeout failures give 408; everything else gives code 0 through the else
            // below.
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
        // Default version of peopleSelectedApplication against the default URL, sending an empty
        // string as the model's profileId.
        return try {
            val response = ktorClient.httpClient.post(
                Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_APP_SELECTED.url
            ) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // The same positional order as the profile version, with "" in the profileId slot.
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
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Unknown host and timeouts give 408; any other exception gives code 0.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else
                BaseResponse.Error(0, "exception")
        }
    }

    /**
     * Uses named arguments for SelectedWebResponse, so the order of the fields does not matter,
     * and decodes the reply into the same SelectedWebResponse type it sent.
     */
    suspend fun peopleSelectedWebsite(
        token: String, profileId: String, id: String, webUrl: String, block: Boolean
    ): BaseResponse<SelectedWebResponse> {
        try {
            // request(url) with method = Post further down makes this a POST.
            val response = ktorClient.httpClient.request(
                Endpointss.MAP_V1_PARENT_CONTROL_WEB_SELECTED.url
            ) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // block, id, profileId and webUrl are sent unchanged; webUrl is not checked here.
                setBody(
                    SelectedWebResponse(
                        block = block, id = id,
                        profileId = profileId, webUrl = webUrl
                    )
                )
                method = HttpMethod.Post
            }
            // Only 200 yields Success with a nullable SelectedWebResponse.
            return if (response.status.value == 200) {
                BaseResponse.Success(response.body<SelectedWebResponse?>())
            } else {
                // baseError supplies the code; the description comes from a second decode on the
                // next line.
                val baseError = response.body<BaseError>()
                BaseResponse.Error(baseError.errorType.toInt(), response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Unreachable host and timeouts are reported as 408
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(error = "exception")
            }
        }
    }

    /**
     * Default version of peopleSelectedWebsite against the default web URL; profileId is null here
     * rather than the empty string the other default calls use.
     */
    suspend fun peopleDefaultSelectedWebsite(
        token: String, id: String, webUrl: String, block: Boolean
    ): BaseResponse<SelectedWebResponse> {
        try {
            val response = ktorClient.httpClient.request(
                Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_WEB_SELECTED.url
            ) {
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // Because profileId is passed as null, the model's profileId parameter must be
                // nullable for this to compile.
                setBody(
                    SelectedWebResponse(
                        block = block, id = id,
                        profileId = null, webUrl = webUrl
                    )
                )
                method = HttpMethod.Post
            }
            // Only 200 is Success; any other status is parsed from BaseError.
            return if (response.status.value == 200) {
                BaseResponse.Success(response.body<SelectedWebResponse?>())
            } else {
                val baseError = response.body<BaseError>()
                BaseResponse.Error(baseError.errorType.toInt(), response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Unreachable host and timeouts are reported as 408
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(error = "exception")
            }
        }
    }

    /**
     * DELETE with profileId and aid in the query; the Authorization header is added through the
     * headers block, which has the same effect as header().
     */
    suspend fun peopleApplicationRemoveSelected(
        token: String,
        profileId : String,
        aid : String
    ): BaseResponse<CommonResponse> {
        return try {
            val response: HttpResponse = ktorClient.httpClient.delete(
                urlString = Endpointss.MAP_V1_PARENT_CONTROL_APP_REMOVE.getUrl()
            ) {
                // headers { append } adds the token under the Authorization name; unlike header(),
                // it takes a non-null String.
                headers {
                    append(HttpHeaders.Authorization, token)
                }
                contentType(ContentType.Application.Json)
                // For example, profileId "p7" and aid "a1" give ?profileId=p7&aid=a1.
                parameter("profileId", profileId)
                parameter("aid",aid)

            }
            // Only 200 is Success; the explicit type argument fixes the body as CommonResponse.
            if (response.status.value == 200) {
                BaseResponse.Success<CommonResponse>(response.body())
            } else {
                val errorResponse: BaseError = response.body()
                // Integer.parseInt throws for a non-numeric type, so the caller then gets code 0
                // from the catch instead of the server's description.
                BaseResponse.Error(Integer.parseInt(errorResponse.errorType), response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Network failures and timeouts are reported as 408
            if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException){
                // Network failures and timeouts give 408; any other exception gives code 0 through
                // the else.
                BaseResponse.Error(408, "exception")
            }else{
                BaseResponse.Error(0, "exception")
            }
        }
    }

    /**
     * Default version of the app removal: the same DELETE against the default app-remove URL,
     * carrying only aid in the query.
     */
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
                // For example, aid "a1" gives ?aid=a1.
                parameter("aid", aid)
            }
            if (response.status.value == 200) {
                BaseResponse.Success<CommonResponse>(response.body())
            } else {
                val errorResponse: BaseError = response.body()

                // The code is parsed here from the first decode, and the description comes from a
                // second decode.
                BaseResponse.Error(Integer.parseInt(errorResponse.errorType), response.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Network failures and timeouts are reported as 408
            if(e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException){
                BaseResponse.Error(408, "exception")
            }else{
                BaseResponse.Error(0, "exception")
            }
        }
    }

    /**
     * Searches the applications of a parent-control profile by keyword and
     * maps the result to a BaseResponse.
     */
    suspend fun peopleApplicationSearch(token: String, profileId: String, keyword:String) : BaseResponse<AppSearchResponse> {
        return try {
            // prepareGet builds the GET and execute() sends it; the let block then maps the
            // response, and the whole chain is the value of the try.
            ktorClient.httpClient.prepareGet(Endpointss.MAP_V1_PARENT_CONTROL_APP_SEARCH.url) {
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
                parameter("profileId", profileId)
                // keyword is appended unchanged after profileId; for example, profileId "p7" and
                // keyword "chess" give ?profileId=p7&keyword=chess.
                parameter("keyword", keyword)
            }.execute().let { httpResponse ->
                val responseCode = httpResponse.status.value

                // Only 200 is Success with a nullable AppSearchResponse.
                if (responseCode == 200) {
                    val body =  httpResponse.body< AppSearchResponse?>()
                    BaseResponse.Success(body)
                } else {
                    // The error body is read once for the type and once for the description.
                    BaseResponse.Error(httpResponse.body<BaseError>().errorType.toInt(), httpResponse.body<BaseError>().errorDesc)
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE("", e)
            // Network and timeout failures give RequestTimeout, which is 408; everything else
            // gives code 0.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")
            }else
                BaseResponse.Error(0,"exception")

        }
    }

    /**
     * Searches the default application list by keyword and maps the result
     * to a BaseResponse.
     */
    suspend fun peopleDefaultApplicationSearch(token: String,keyword:String) : BaseResponse<AppSearchResponse> {
        return try {
            // Default version of the app search: the same prepared GET against the default search
            // URL with only keyword in the query.
            ktorClient.httpClient.prepareGet(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_APP_SEARCH.url) {
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
                // For example, keyword "chess" gives ?keyword=chess.
                parameter("keyword", keyword)
            }.execute().let { httpResponse ->
                val responseCode = httpResponse.status.value

                if (responseCode == 200) {
                    val body =  httpResponse.body< AppSearchResponse?>()
                    BaseResponse.Success(body)
                } else {
                    // The error body is read once for the type and once for the description.
                    BaseResponse.Error(httpResponse.body<BaseError>().errorType.toInt(), httpResponse.body<BaseError>().errorDesc)
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE("", e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(HttpStatusCode.RequestTimeout.value,"exception")
            }else
                BaseResponse.Error(0,"exception")

        }
    }

    /**
     * GET of the web list for one profile, decoded into WebListResponse through the return type.
     */
    suspend fun peopleWebSearchList(token: String, profileId: String):
            BaseResponse<WebListResponse> {

        return try {
            val response = ktorClient.httpClient.get {
                url(Endpointss.MAP_V1_PARENT_CONTROL_WEB_LIST.url)
                header("Authorization", token)
                contentType(ContentType.Application.Json)
                // For example, profileId "p7" adds ?profileId=p7 to the web list URL.
                parameter("profileId", profileId)
            }
            // Only 200 yields Success; other codes are read as BaseError.
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                // The error body is read once for the code and once for the description
                BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Every failure is logged before mapping, so the caller receives a result and never an
            // exception other than cancellation.
            logger.logE(throwable = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                // HttpURLConnection.HTTP_CLIENT_TIMEOUT is 408, the same value used as a literal
                // elsewhere.
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Default version of peopleWebSearchList against the default web list URL, sending only the
     * token.
     */
    suspend fun peopleDefaultWebSearchList(token: String): BaseResponse<WebListResponse> {
        return try {
            val response = ktorClient.httpClient.get {
                url(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_WEB_LIST.url)
                header("Authorization", token)
                contentType(ContentType.Application.Json)
            }
            if (response.status.value == 200) {
                BaseResponse.Success(response.body())
            } else {
                // The error body is read once for the code and once for the description
                BaseResponse.Error(
                    response.body<BaseError>().errorType.toInt(),
                    response.body<BaseError>().errorDesc
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                // Network and timeout failures give HTTP_CLIENT_TIMEOUT, i.e. 408; anything else
                // gives the message-only Error.
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Sends a PUT through request() with a WebsiteAddResponse body of webUrl and profileId, and
     * decodes AddedWebsiteResponse on 200.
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
                    header(HttpHeaders.Authorization, token)
                    contentType(ContentType.Application.Json)
                    // Named arguments fill the model, so webUrl and profileId cannot be swapped by
                    // position.
                    setBody(
                        WebsiteAddResponse(
                            webUrl = webUrl,
                            profileId =
                                profileId,
                        ),
                    )
                    // method = Put is required because request() otherwise sends a GET.
                    method = HttpMethod.Put
                }

            // The when on the status code sends 200 to Success and every other code to the
            // BaseError branch.
            return when (response.status.value) {
                200 -> {
                    // The reply is read as a nullable AddedWebsiteResponse, so Success may hold
                    // null.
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
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Unknown host and the two timeout types give 408; anything else gives the Error with
            // only the text.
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
     * Default version of peopleWebSiteAdd against the default web-add URL, with an empty string
     * for profileId in the model.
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
                    // The same named-argument model as the profile version, with profileId set to
                    // "".
                    setBody(
                        WebsiteAddResponse(
                            webUrl = webUrl,
                            profileId =
                                "",
                        ),
                    )
                    // Without this line the request would go out as a GET.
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
            if (e is CancellationException) throw e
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

// The web-site removal calls send a delete request, read either the success body
// or the error body, and map any failure to an error response.
    /**
     * Sends a DELETE with profileId and id as query parameters and throws only cancellation;
     * every failure comes back as BaseResponse.Error.
     */
    suspend fun peopleWebSiteRemove(token: String, profileId: String, id: String): BaseResponse<CommonResponse> =
        try {
            // Builds the DELETE with request(); the method is set at the end of the block, which
            // is fine because nothing is sent until the block finishes.
            val response: HttpResponse = ktorClient.httpClient.request {
                url(Endpointss.MAP_V1_PARENT_CONTROL_WEB_REMOVE.url)
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
                // For example, profileId "p7" and id "w1" give ?profileId=p7&id=w1.
                parameter("profileId",profileId)
                parameter("id",id)
                // Without this line request() would send a GET, the builder's default.
                method = HttpMethod.Delete
            }
            // Only 200 is Success; the body type comes from the CommonResponse return type.
            when (response.status.value) {
                200 -> BaseResponse.Success(response.body())
                else -> BaseResponse.Error(
                    code = (response.body() as BaseError).errorType.toInt(),
                    (response.body() as BaseError).errorDesc
                )
            }

        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(ex = ex)
            // Network and timeout failures are reported as 408
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException)
                // HTTP_CLIENT_TIMEOUT is 408; the three network types share it, and everything
                // else gives the message-only Error.
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            else
                BaseResponse.Error(message = "exception")
        }

    /**
     * Default version of peopleWebSiteRemove: the same DELETE against the default remove URL with
     * only id in the query.
     */
    suspend fun peopleDefaultWebSiteRemove(token: String, id: String): BaseResponse<CommonResponse> =
        try {
            val response: HttpResponse = ktorClient.httpClient.request {
                url(Endpointss.MAP_V2_PARENT_CONTROL_DEFAULT_WEB_REMOVE.url)
                header(HttpHeaders.Authorization, token)
                contentType(ContentType.Application.Json)
                // For example, id "w1" gives ?id=w1.
                parameter("id",id)
                method = HttpMethod.Delete
            }
            when (response.status.value) {
                200 -> BaseResponse.Success(response.body())
                else -> BaseResponse.Error(
                    code = (response.body() as BaseError).errorType.toInt(),
                    (response.body() as BaseError).errorDesc
                )
            }

        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            logger.logE(ex = ex)
            // Network and timeout failures are reported as 408
            if (ex is UnknownHostException || ex is SocketTimeoutException || ex is HttpRequestTimeoutException)
                // Unknown host and timeouts give 408; any other exception gives the message-only
                // Error.
                BaseResponse.Error(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "exception")
            else
                BaseResponse.Error(message = "exception")
        }

        /**
         * Implements IPeopleRepo's bedTimeMultipleSet by posting the BedTimeMultipleSetAllResponse
         * to the add-custom-time URL without a content type. The suppression silences the
         * compiler's implicit-cast warning for this method.
         */
        @Suppress("IMPLICIT_CAST_TO_ANY")
        override suspend fun bedTimeMultipleSet(
            token: String,
            bedTimeMultipleSetAllResponse: BedTimeMultipleSetAllResponse
        ):BaseResponse<HttpResponse> {
            return try {
                // post(url) with a block; only the header and body are set, so the serialization
                // depends on the client's defaults.
                val response: HttpResponse = ktorClient.httpClient.post(Endpointss.MAP_V1_PARENT_CONTROL_ADD_CUSTOM_TIME.url) {
                    header(HttpHeaders.Authorization, token)
                    // The whole model is passed through unchanged.
                    setBody(bedTimeMultipleSetAllResponse)
                }
                // The range 200..200 holds a single value, so this branch matches exactly status
                // 200, like the equality checks elsewhere.
                when (response.status.value) {
                    in 200..200 -> {
                        BaseResponse.Success(response.body())
                    }

                    else -> {
                        // the error body is received once for the code and again for the description
                        val errorCode= response.body<BaseError>().errorType.toInt()
                        // The description comes from a second decode of the error body; errorCode
                        // was parsed on the line above.
                        val errorDesc = response.body<BaseError>().errorDesc
                        BaseResponse.Error(
                            errorCode,
                            errorDesc
                        )
                    }
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                logger.logE(throwable = e)
                // Unknown host and the two timeout types give 408; everything else gives the
                // message-only Error.
                when(e){
                    is UnknownHostException, is SocketTimeoutException ,is HttpRequestTimeoutException-> BaseResponse.Error(
                        408,
                        "exception"
                    )
                    else-> BaseResponse.Error(
                        message = "exception"
                    )
                }
            }
        }
        /**
         * Persona counterpart of bedTimeMultipleSet, also implementing IPeopleRepo, which posts a
         * BedTimePersonaMultipleSetAllResponse to the V2 persona set URL.
         */
        @Suppress("IMPLICIT_CAST_TO_ANY")
        override suspend fun bedTimeMultipleSetPersona(
            token: String,
            bedTimeMultipleSetAllResponse: BedTimePersonaMultipleSetAllResponse
        ):BaseResponse<HttpResponse> {
            return try {
                // As in the profile version, no content type is set, so the body goes out however
                // the client serializes it by default.
                val response: HttpResponse = ktorClient.httpClient.post(Endpointss.MAP_V2_PERSONA_BEDTIME_MULTIPLE_SET.url) {
                    header(HttpHeaders.Authorization, token)
                    setBody(bedTimeMultipleSetAllResponse)
                }
                // 200..200 matches only 200; any other status is read as a BaseError.
                when (response.status.value) {
                    in 200..200 -> {
                        BaseResponse.Success(response.body())
                    }

                    else -> {
                        // the error body is received once for the code and again for the description
                        val errorCode= response.body<BaseError>().errorType.toInt()
                        val errorDesc = response.body<BaseError>().errorDesc
                        BaseResponse.Error(
                            errorCode,
                            errorDesc
                        )
                    }
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                logger.logE(throwable = e)
                when(e){
                    is UnknownHostException, is SocketTimeoutException ,is HttpRequestTimeoutException-> BaseResponse.Error(
                        408,
                        "exception"
                    )
                    else-> BaseResponse.Error(
                        message = "exception"
                    )
                }
            }
        }

// Fetches the persona list and the persona station list and wraps each reply in a BaseResponse;
// network timeouts and unknown hosts map to code 408.
    suspend fun uiPersonaList(token: String): BaseResponse<ProfileListResponse> {
        // GET of the persona list with only the token; the local named status holds the whole
        // HttpResponse, and status.status is its code.
        return try {
            // get(url) takes the URL up front, so the block only adds the Authorization header.
            val status = ktorClient.httpClient.get(Endpointss.MAP_V2_PERSONA_LIST.url) {
                header(HttpHeaders.Authorization, token)
            }

            // Only 200 is Success; the body is read as a nullable ProfileListResponse.
            if (status.status.value == 200) {
                val data = status.body<ProfileListResponse?>()
                BaseResponse.Success(data)
            } else {
                // The first decode supplies the type, and a second decode on the next line
                // supplies the description.
                val data = status.body<BaseError>()
                BaseResponse.Error(data.errorType.toInt(), status.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Network and timeout failures give 408; any other exception gives the message-only
            // Error.
            if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }

        }
    }

    /**
     * GET of the persona station list with only the token, decoded into
     * PersonaStationListModelResponse on 200.
     */
    suspend fun uiPersonaStationList(token: String): BaseResponse<PersonaStationListModelResponse> {
        try {
            val status = ktorClient.httpClient.get(Endpointss.MAP_V2_PERSONA_STATION_LIST.url) {
                header(HttpHeaders.Authorization, token)
            }

            // Only status 200 yields Success; anything else goes through BaseError.
            return if (status.status.value == 200) {
                val data = status.body<PersonaStationListModelResponse?>()
                BaseResponse.Success(data)
            } else {
                val data = status.body<BaseError>()
                BaseResponse.Error(data.errorType.toInt(), status.body<BaseError>().errorDesc)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.logE(throwable = e)
            // Unknown host and timeouts give 408; everything else gives the message-only Error.
            return if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
                BaseResponse.Error(408, "exception")
            } else {
                BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Sends a PUT through request() with the AddPersonaModelResponses body and no explicit content
     * type, and decodes AddedPersonaModelResponse on 200.
     */
    suspend fun addPeoplePersona(
        token: String,
        addPersonaModel: AddPersonaModelResponses
    ): BaseResponse<AddedPersonaModelResponse> {
        return try {
            val httpClient = ktorClient.getHttpClient()
            // request() leaves the verb to the block, where method is set to Put below.
            val httpResponse: HttpResponse = httpClient.request {
                url(Endpointss.MAP_V1_PERSONA_ADD.url)
                header("Authorization", token)
                // The persona model is passed through unchanged; no fields are checked here.
                setBody(addPersonaModel)
                // Without this line the model would be sent on a GET, the builder's default.
                method = HttpMethod.Put
            }

            // Only 200 yields Success with a nullable AddedPersonaModelResponse.
            when (httpResponse.status.value) {
                200 -> BaseResponse.Success(httpResponse.body<AddedPersonaModelResponse?>())
                else -> {
                    // The error body is read once for the code and again for the description
                    BaseResponse.Error(
                        httpResponse.body<BaseError>().errorType.toInt(),
                        httpResponse.body<BaseError>().errorDesc
                    )
                }
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            logger.logE(throwable = exception)
            // Each network type has its own branch with errorCode 408; only the final else leaves
            // the code out.
            when (exception) {
                is UnknownHostException ->
                    BaseResponse.Error(
                        errorCode = 408,
                        errorMessage = "exception"
                    )

                is SocketTimeoutException ->
                    BaseResponse.Error(
                        errorCode = 408,
                        errorMessage = "exception"
                    )

                is HttpRequestTimeoutException -> {
                    BaseResponse.Error(
                        errorCode = 408,
                        errorMessage = "exception"
                    )
                }
                else ->
                    BaseResponse.Error(
                        errorMessage = "exception"
                    )
            }
        }
    }


    /**
     * Posts a form body with id to a URL chosen by the caller, so one method serves whichever
     * endpoint is passed in. Every exception except cancellation becomes a single Error with no
     * 408 split.
     */
    suspend fun togglePersonaAction(
        token: String,
        url: String,
        profileId: String
    ): BaseResponse<HttpResponse> {
        return try {
            // getHttpClient() gives the shared client; request() sends once the block below has
            // run.
            val httpResponse: HttpResponse = ktorClient.getHttpClient().request {
                // url(url) resolves to the builder function taking the caller's String, since a
                // String parameter cannot be invoked.
                url(url)
                header("Authorization", token)
                // Use setBody with OutgoingContent directly
                this.setBody(FormDataContent(Parameters.build {
                    // The single form field id carries profileId; for example, "p7" is sent as
                    // id=p7.
                    append("id", profileId)
                }))
                // POST is set explicitly because request() would otherwise use GET.
                method = HttpMethod.Post
            }
            when (httpResponse.status.value) {
                // On 200, Success carries the body read as a nullable HttpResponse.
                200 -> BaseResponse.Success(httpResponse.body<HttpResponse?>())
                else -> {
                    BaseResponse.Error(
                        httpResponse.body<BaseError>().errorType.toInt(),
                        httpResponse.body<BaseError>().errorDesc
                    )
                }
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            // The log message includes the target URL, so failures of different endpoints reached
            // through this method can be told apart in the log.
            logger.logE("Error in togglePersonaAction for URL: $url", exception)
            // The text embeds localizedMessage, which by default returns the same text as
            // getMessage; a null message shows as the text null.
            BaseResponse.Error(
                errorMessage = "An unexpected error occurred: ${exception.localizedMessage}"
            )
        }
    }
}
