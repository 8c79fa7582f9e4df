/*
 * Builds a Ktor HttpClient on the OkHttp engine whose requests default to the base_url
 * configuration value, send and accept JSON, are logged through the app logger and time out after
 * 30 seconds. Construction pulls the configuration and the logger from the Application, so the
 * client can only be built once that object is available. Callers read httpClient, and updateUrl
 * swaps in a new client produced by config; references taken before the swap keep the previous
 * default URL.
 */
package com.bradavo.network.ktor

import android.app.Application

import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.ILogger

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.accept
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

class KtorClient(private val application: Application) {
    private var baseUrl = ""
    private var bradavoLogger: ILogger
    var httpClient: HttpClient
    @JvmName("httpClientOf") fun getHttpClient() = httpClient // the getter form repositories call

    init {
        // Cast fails with ClassCastException unless the application implements IBradavoApplication.
        baseUrl = (application as IBradavoApplication).configuration.getStringConfig("base_url")
        bradavoLogger = (application as IBradavoApplication).logger

        httpClient = HttpClient(OkHttp) {
            install(ContentNegotiation) {
                // ignoreUnknownKeys tolerates response fields that the models do not declare.
                // coerceInputValues replaces a null or an unrecognised enum value with the field's
                // default when the field is non-null and has one.
                json(Json {
                    prettyPrint = true
                    isLenient = true
                    encodeDefaults = true
                    ignoreUnknownKeys = true
                    coerceInputValues = true
                })
            }
            install(Logging) {
                logger = object : Logger {
                    override fun log(message: String) {
                        bradavoLogger.logD("Network Message", "log:$message")
                    }
                }
                // INFO logs the method, URL and status of every request and response through the
                // app logger.
                level = LogLevel.INFO
            }
            install(HttpTimeout) {
                // One 30000 ms value bounds connecting, the longest silence between socket reads
                // or writes, and the total time of a request.
                val timeMilli = 30000L
                socketTimeoutMillis = timeMilli
                requestTimeoutMillis = timeMilli
                connectTimeoutMillis = timeMilli
            }
            defaultRequest {
                url(baseUrl)
                contentType(ContentType.Application.Json)
                accept(ContentType.Application.Json)
            }
        }
    }

    fun updateUrl(newUrl: String) {
        httpClient = httpClient.config {
            defaultRequest {
                url(newUrl)
            }
        }
    }
}
