package com.bradavo.networks.repo

import com.bradavo.calixapp.ILogger
import com.bradavo.network.BaseResponse
import com.bradavo.network.ktor.KtorClient
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networks.model.LedBrightnessRequestBody
import com.bradavo.networks.model.LedOnOffRequestBody
import com.bradavo.networks.model.RebootEquipmentRequestBody
import com.bradavo.networks.model.customssid.CustomSsidResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Repository for network requests
 */
class NetworkRepository(
    private val ktorClient: KtorClient,
    private val logger: ILogger,
) {

    /**
     * Sends a reboot for one router and maps the outcome to BaseResponse. This method never throws
     * for HTTP or network failures.
     */
    suspend fun rebootEquipment(
        token: String,
        routerId: String,
    ): BaseResponse<CommonResponse> {
        return try {
            val response =
                ktorClient.httpClient.post(Endpoints.MAP_V2_ROUTER_EQUIPMENT_REBOOT.url) {
                    setBody(RebootEquipmentRequestBody(routerId))
                    // The token is sent exactly as given, so the caller supplies any scheme prefix
                    // it needs.
                    header("Authorization", token)
                }
            // Only status 200 counts as success, so any other 2xx such as 201 or 204 comes back as
            // an Error with that code and its description.
            if (response.status.value == 200) {
                // The body is decoded only on 200, and a decoding failure lands in the catch below
                // as a generic error.
                return BaseResponse.Success(response.body())
            }
            BaseResponse.Error(response.status.value, response.status.description)
        } catch (e: Exception) {
            // The full exception is logged here because callers receive only the fixed "exception"
            // message.
            logger.logE(e = e)
            // An unknown host and both timeout kinds are reported as 408, so callers can treat
            // them all as one retryable timeout case.
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Sends the brightness value as a string and returns the raw response on 200, with the same
     * error mapping as rebootEquipment.
     */
    suspend fun setLedBrightness(
        token: String,
        routerId: String,
        brightness: String,
    ): BaseResponse<HttpResponse> {
        return try {
            val response =
                ktorClient.httpClient.put(Endpoints.MAP_V2_ROUTER_EQUIPMENT_LED_BRIGHTNESS_SET.url) {
                    setBody(LedBrightnessRequestBody(routerId, brightness))
                    header("Authorization", token)
                }
            if (response.status.value == 200) {
                return BaseResponse.Success(response.body())
            }
            BaseResponse.Error(response.status.value, response.status.description)
        } catch (e: Exception) {
            logger.logE(e = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Turns the router LEDs on or off and uses the same 200-only success rule and error mapping.
     */
    suspend fun setLedOnOff(
        token: String,
        routerId: String,
        enable: Boolean,
    ): BaseResponse<HttpResponse> {
        return try {
            val response =
                ktorClient.httpClient.put(Endpoints.MAP_V2_ROUTER_EQUIPMENT_LED_ENABLE.url) {
                    setBody(LedOnOffRequestBody(routerId, enable))
                    header("Authorization", token)
                }
            if (response.status.value == 200) {
                return BaseResponse.Success(response.body())
            }
            BaseResponse.Error(response.status.value, response.status.description)
        } catch (e: Exception) {
            logger.logE(e = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }

    /**
     * Posts the custom SSID and returns the server's decoded copy on 200. Errors are mapped the
     * same way as in the other requests.
     */
    suspend fun addCustomSsidNetwork(
        token: String,
        customSsidResponse: CustomSsidResponse?,
    ): BaseResponse<CustomSsidResponse> {
        return try {
            val response =
                ktorClient.httpClient.post(Endpoints.MAP_V1_ADDWIFIPOOL.url) {
                    // A null network is sent as an empty body
                    setBody(customSsidResponse)
                    header("Authorization", token)
                }
            if (response.status.value == 200) {
                return BaseResponse.Success(response.body())
            }
            BaseResponse.Error(response.status.value, response.status.description)
        } catch (e: Exception) {
            logger.logE(e = e)
            when (e) {
                is UnknownHostException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                    BaseResponse.Error(408, "exception")
                }

                else -> BaseResponse.Error(message = "exception")
            }
        }
    }
}
