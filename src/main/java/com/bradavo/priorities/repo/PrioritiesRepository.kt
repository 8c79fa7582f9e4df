/*
 * Sends authenticated HTTP requests for priority settings through one shared Ktor client and turns
 * every outcome into a BaseResponse rather than letting errors escape. Each method follows the
 * same path. It builds a request carrying the caller's token in the Authorization header, plus a
 * query parameter or body where needed. An exact 200 becomes a Success holding the decoded body,
 * and any other status becomes an Error decoded from a BaseError body. Exceptions other than
 * cancellation are logged and mapped to either a timeout-coded or a generic Error. The client and
 * logger are the only shared state, and no call order is required between methods.
 */
package com.bradavo.priorities.repo

import android.app.Application
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseError
import com.bradavo.network.BaseResponse
import com.bradavo.network.di.KtorNetworkLib
import com.bradavo.network.ktor.KtorClient
import com.bradavo.priorities.model.DefaultPrioritiesModel
import com.bradavo.priorities.model.DevicePriorityModel
import com.bradavo.priorities.model.PrioritiesSummaryModel
import com.bradavo.priorities.model.PrioritiesUpdateInputModel
import com.bradavo.priorities.model.TrafficPriorityModel
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Needs the Application at construction only to reach its logger. Every method is a suspend
 * function, so it must be called from a coroutine.
 */
class PrioritiesRepository(application: Application) {
  /**
   * Taken from KtorNetworkLib once, when the repository is created, and reused by every request
   * below. Base URL, serialization and timeouts therefore come from however that library
   * configured it.
   */
  val ktorClient: KtorClient = KtorNetworkLib.getKtorClient()
  /**
   * The Application must implement IBradavoApplication, or construction fails with a
   * ClassCastException.
   */
  private val logger = (application as IBradavoApplication).getLogger()

  /**
   * Fetches the summary with a GET request. The token is passed through unchanged as the
   * Authorization header value, so any scheme prefix must already be part of it.
   */
  suspend fun getPrioritiesSummary(token: String): BaseResponse<PrioritiesSummaryModel> {

    return try {
      val resp = ktorClient.httpClient.get(Endpoints.MAP_V2_QOS_SUMMARY.url) {
        header(HttpHeaders.Authorization, token)
      }
      // Only exactly 200 counts as success. A 201 or 204 takes the error branch and is decoded as
      // a BaseError.
      if (resp.status.value == 200) {
        BaseResponse.Success(resp.body<PrioritiesSummaryModel?>())
      } else {
        // The server's error body is decoded as BaseError, and its errorType becomes the numeric
        // code. If decoding or the toInt conversion throws, the catch below reports it as the
        // generic "exception" error instead.
        BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
      }
    } catch (e: Exception) {
      // Rethrowing cancellation keeps structured concurrency working. Without it, a cancelled
      // caller would get a logged Error result instead of stopping.
      if (e is CancellationException) throw e
      logger.logE(exception = e)
      // A failed host lookup and both socket and Ktor request timeouts are reported with code 408.
      // This lets callers tell connectivity problems apart from other failures by the code alone.
      if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
        BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception") // internet errors
      } else {
        // Covers everything else, such as a body that fails to decode. Here only the message is
        // set, and the code is whatever BaseResponse.Error uses by default.
        BaseResponse.Error(errorMessage = "exception") // other errors
      }
    }
  }

  /**
   * Activation is a POST with no body. A 200 response is decoded as the same model that
   * defaultPriorities returns.
   */
  suspend fun activatePriorities(token: String): BaseResponse<DefaultPrioritiesModel> {

    return try {
      val resp = ktorClient.httpClient.post(Endpoints.MAP_V1_QOS_ACTIVATE.url) {
        header(HttpHeaders.Authorization, token)
      }
      if (resp.status.value == 200) {
        BaseResponse.Success(resp.body<DefaultPrioritiesModel?>())
      } else {
        BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
      }
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      logger.logE(exception = e)
      if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
        BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception") // internet errors
      } else {
        BaseResponse.Error(errorMessage = "exception") // other errors
      }
    }
  }

  /**
   * Deactivation is a DELETE with no body or parameters. On success the raw HTTP response is
   * wrapped instead of a decoded model.
   */
  suspend fun deactivatePriorities(token: String): BaseResponse<HttpResponse> {

    return try {
      val resp = ktorClient.httpClient.delete(Endpoints.MAP_V1_QOS_DEACTIVATE.url) {
        header(HttpHeaders.Authorization, token)
      }
      if (resp.status.value == 200) {
        BaseResponse.Success(resp.body<HttpResponse?>())
      } else {
        BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
      }
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      logger.logE(exception = e)
      if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
        BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception") // internet errors
      } else {
        BaseResponse.Error(errorMessage = "exception") // other errors
      }
    }
  }

  /**
   * Reads the default profile with a GET request. It returns the same model type as
   * activatePriorities and updateDefaultPriorities.
   */
  suspend fun defaultPriorities(token: String): BaseResponse<DefaultPrioritiesModel> {

    return try {
      val resp = ktorClient.httpClient.get(Endpoints.MAP_V1_QOS_DEFAULT_PROFILE.url) {
        header(HttpHeaders.Authorization, token)
      }
      if (resp.status.value == 200) {
        BaseResponse.Success(resp.body<DefaultPrioritiesModel?>())
      } else {
        BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
      }
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      logger.logE(exception = e)
      if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
        BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception") // internet errors
      } else {
        BaseResponse.Error(errorMessage = "exception") // other errors
      }
    }
  }

  /**
   * Replaces the default profile with a PUT request. On a 200 response, the server's reply is
   * decoded as the updated model and returned.
   */
  suspend fun updateDefaultPriorities(token: String, updatedPriorities: PrioritiesUpdateInputModel): BaseResponse<DefaultPrioritiesModel> {

    return try {
      val resp = ktorClient.httpClient.put(Endpoints.MAP_V1_QOS_DEFAULT_UPDATE.url) {
        header(HttpHeaders.Authorization, token)
        // The input model is serialized by whatever content negotiation the shared client has
        // installed. Without a matching serializer, the request throws and ends in the generic
        // error.
        setBody(updatedPriorities)
      }
      if (resp.status.value == 200) {
        BaseResponse.Success(resp.body<DefaultPrioritiesModel?>())
      } else {
        BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
      }
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      logger.logE(exception = e)
      if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
        BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception") // internet errors
      } else {
        BaseResponse.Error(errorMessage = "exception") // other errors
      }
    }
  }

  /**
   * Looks up a single traffic priority by id with a GET request. It shares its endpoint pattern
   * with deleteTrafficPriority, which also takes the id as a query parameter.
   */
  suspend fun getTrafficPriority(token: String, id: String): BaseResponse<TrafficPriorityModel> {

    return try {
      val resp = ktorClient.httpClient.get(Endpoints.MAP_V1_QOS_GET_TRAFFIC_PRIORITY.url) {
        header(HttpHeaders.Authorization, token)
        // The id is appended as a URL query parameter named "id", not sent in a body. An empty
        // string is still sent as-is.
        parameter("id", id)
      }
      if (resp.status.value == 200) {
        BaseResponse.Success(resp.body<TrafficPriorityModel?>())
      } else {
        BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
      }
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      logger.logE(exception = e)
      if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
        BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception") // internet errors
      } else {
        BaseResponse.Error(errorMessage = "exception") // other errors
      }
    }
  }

  /**
   * Creates a traffic priority with a POST request. It uses the same input model as
   * updateDefaultPriorities and updateTrafficPriority, differing only in endpoint and verb.
   */
  suspend fun addTrafficPriority(token: String, trafficPriority: PrioritiesUpdateInputModel): BaseResponse<HttpResponse> {

    return try {
      val resp = ktorClient.httpClient.post(Endpoints.MAP_V1_QOS_ADD_TRAFFIC_PRIORITY.url) {
        header(HttpHeaders.Authorization, token)
        setBody(trafficPriority)
      }
      if (resp.status.value == 200) {
        BaseResponse.Success(resp.body<HttpResponse?>())
      } else {
        BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
      }
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      logger.logE(exception = e)
      if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
        BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception") // internet errors
      } else {
        BaseResponse.Error(errorMessage = "exception") // other errors
      }
    }
  }

  /**
   * Changes an existing traffic priority with a PUT request. The target is identified only by
   * whatever the body carries, since no id parameter is added.
   */
  suspend fun updateTrafficPriority(token: String, trafficPriority: PrioritiesUpdateInputModel): BaseResponse<HttpResponse> {

    return try {
      val resp = ktorClient.httpClient.put(Endpoints.MAP_V1_QOS_UPDATE_TRAFFIC_PRIORITY.url) {
        header(HttpHeaders.Authorization, token)
        setBody(trafficPriority)
      }
      if (resp.status.value == 200) {
        BaseResponse.Success(resp.body<HttpResponse?>())
      } else {
        BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
      }
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      logger.logE(exception = e)
      if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
        BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception") // internet errors
      } else {
        BaseResponse.Error(errorMessage = "exception") // other errors
      }
    }
  }

  /**
   * Removes a traffic priority chosen by the "id" query parameter. Success wraps the raw response,
   * because no model is decoded.
   */
  suspend fun deleteTrafficPriority(token: String, id: String): BaseResponse<HttpResponse> {

    return try {
      val resp = ktorClient.httpClient.delete(Endpoints.MAP_V1_QOS_REMOVE_TRAFFIC_PRIORITY.url) {
        header(HttpHeaders.Authorization, token)
        parameter("id", id)
      }
      if (resp.status.value == 200) {
        BaseResponse.Success(resp.body<HttpResponse?>())
      } else {
        BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
      }
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      logger.logE(exception = e)
      if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
        BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception") // internet errors
      } else {
        BaseResponse.Error(errorMessage = "exception") // other errors
      }
    }
  }

  /**
   * Reads device priorities with a GET request. The returned model type is the same one that
   * updateDevicePriority sends as its body.
   */
  suspend fun getDevicePriority(token: String): BaseResponse<DevicePriorityModel> {

    return try {
      val resp = ktorClient.httpClient.get(Endpoints.MAP_V1_QOS_DEVICE_PRIORITY_SUMMARY.url) {
        header(HttpHeaders.Authorization, token)
      }
      if (resp.status.value == 200) {
        BaseResponse.Success(resp.body<DevicePriorityModel?>())
      } else {
        BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
      }
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      logger.logE(exception = e)
      if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
        BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception") // internet errors
      } else {
        BaseResponse.Error(errorMessage = "exception") // other errors
      }
    }
  }

  /**
   * Sends the whole device priority model as the PUT body. A caller can therefore read it with
   * getDevicePriority, modify it, and send it back.
   */
  suspend fun updateDevicePriority(token: String, devicePriority: DevicePriorityModel): BaseResponse<HttpResponse> {

    return try {
      val resp = ktorClient.httpClient.put(Endpoints.MAP_V1_QOS_DEVICE_PRIORITY_UPDATE.url) {
        header(HttpHeaders.Authorization, token)
        setBody(devicePriority)
      }
      if (resp.status.value == 200) {
        BaseResponse.Success(resp.body<HttpResponse?>())
      } else {
        BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
      }
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      logger.logE(exception = e)
      if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
        BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception") // internet errors
      } else {
        BaseResponse.Error(errorMessage = "exception") // other errors
      }
    }
  }

  /**
   * Removes the priority for one device, chosen by the address passed in.
   */
  suspend fun deleteDevicePriority(token: String, macAddr: String): BaseResponse<HttpResponse> {

    return try {
      val resp = ktorClient.httpClient.delete(Endpoints.MAP_V1_QOS_DEVICE_PRIORITY_REMOVE.url) {
        header(HttpHeaders.Authorization, token)
        // The address goes out as the query parameter "macAddr", exactly as the caller passed it.
        // No formatting or validation is applied here.
        parameter("macAddr", macAddr)
      }
      if (resp.status.value == 200) {
        BaseResponse.Success(resp.body<HttpResponse?>())
      } else {
        BaseResponse.Error(resp.body<BaseError>().errorType.toInt(), resp.body<BaseError>().errorDesc)
      }
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      logger.logE(exception = e)
      if (e is UnknownHostException || e is SocketTimeoutException || e is HttpRequestTimeoutException) {
        BaseResponse.Error(HttpStatusCode.RequestTimeout.value, "exception") // internet errors
      } else {
        BaseResponse.Error(errorMessage = "exception") // other errors
      }
    }
  }

}
