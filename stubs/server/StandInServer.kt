/*
 * STAND-IN SERVER (not part of the app). A plain HTTP stand-in, on loopback, for the cloud API
 * that the app reaches through config base_url and apigee_base_url (res/raw/app_config.json,
 * "settings"). It keeps in memory what the app sends, so that later reads return it.
 *
 * Routes: each part writes its own file in stubs/server/routes/ (an object implementing Routes)
 * and adds it to ROUTES below. Paths are written without the leading slash, as the app's
 * Endpoints are ("map/v1/mobile/..."); "{name}" matches one path segment. Errors are answered
 * with the app's BaseError shape {"errorType":"<numeric string>","errorDesc":"..."}. A call keeps
 * its body as text and as the bytes sent (an uploaded picture); a reply may be bytes (an image).
 * Route files use kotlinx.serialization JSON (or Gson) and the app's own @Serializable models only
 * once their part is in the build (stubs/ is compiled with the app).
 *
 * Standalone: main() below (port from app_config.json, or the first argument).
 * Tests: com.bradavo.testing.AppRule starts it on the configured port and resets it per test.
 */
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** Every part's routes; a part adds its object here when it writes its routes file. */
val ROUTES: List<Routes> = listOf(
    // e.g. AuthRoutes, (stubs/server/routes/AuthRoutes.kt)
    stubs.server.routes.AuthRoutes,
    stubs.server.routes.HomeRoutes,
    stubs.server.routes.NetworkRoutes,
    stubs.server.routes.ApigeeRoutes,
    stubs.server.routes.PeopleRoutes,
    stubs.server.routes.AlertsRoutes,
    stubs.server.routes.SecurityRoutes,
    stubs.server.routes.ThingsRoutes,
    stubs.server.routes.PlacesRoutes,
    stubs.server.routes.SettingsRoutes,
)

/** One part's routes: [register] adds them to the table, [seed] puts starting data in the store. */
interface Routes {
    fun register(table: RouteTable)
    fun seed(store: Store) {}
}

/** One request as the server got it; [params] holds the "{name}" segments of the route. */
class Call(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String,
    val params: Map<String, String> = emptyMap(),
    val bytes: ByteArray = body.toByteArray(),
) {
    fun json(): JsonElement = if (body.isBlank()) JsonNull else Json.parseToJsonElement(body)
    fun obj(): JsonObject = json().jsonObject
    fun header(name: String): String? = headers[name.lowercase()]
}

/** An answer: status, body (text, or [bytes]) and content type. */
class Reply(val status: Int, val body: String = "", val contentType: String = "application/json", val bytes: ByteArray = body.toByteArray()) {
    companion object {
        fun ok(body: JsonElement) = Reply(200, body.toString())
        fun ok(body: String = "{}") = Reply(200, body)
        /** The app's BaseError body; errorType is the numeric string the app parses. */
        fun error(status: Int, errorDesc: String, errorType: String = status.toString()) =
            Reply(status, buildJsonObject { put("errorType", errorType); put("errorDesc", errorDesc) }.toString())
        /** An uploaded picture (a JPEG, as the app uploads), or BaseError 404 when there is none. */
        fun image(bytes: ByteArray?) = if (bytes?.isNotEmpty() == true) Reply(200, contentType = "image/jpeg", bytes = bytes) else error(404, "no picture")
    }
}

typealias Handler = (Call, Store) -> Reply

/**
 * The file names uploaded pictures are served at: "<id>.<version>.jpg", a new version for each upload,
 * so that an image cache keyed by address (the app's coil) never shows the picture a new one replaced.
 * Versions rise with the clock, so they stay new across restarts of the stand-in too.
 */
object Pictures {
    private val last = AtomicLong()
    fun file(id: String): String = "$id." + last.updateAndGet { maxOf(it + 1, System.currentTimeMillis()) } + ".jpg"
    /** The id of a file name [file] handed out (any version: each serves the id's last upload). */
    fun id(file: String?): String? = file?.removeSuffix(".jpg")?.substringBeforeLast('.')
}

/** What the server holds: named values (JSON or anything a route keeps) and the calls it got. */
class Store {
    val values = ConcurrentHashMap<String, Any>()
    val calls = CopyOnWriteArrayList<Call>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(key: String, initial: () -> T): T = values.getOrPut(key, initial) as T
    fun put(key: String, value: Any) { values[key] = value }
    /** A list kept under [key], created empty on first use. */
    fun <T : Any> list(key: String): MutableList<T> = get(key) { CopyOnWriteArrayList<T>() }
    /** The calls got for [method] on a path that ends with [pathEnd]. */
    fun callsTo(method: String, pathEnd: String) = calls.filter { it.method == method && it.path.endsWith(pathEnd) }
}

class RouteTable {
    internal class Route(val method: String, val segments: List<String>, val handler: Handler)
    internal val routes = mutableListOf<Route>()

    fun get(path: String, handler: Handler) = add("GET", path, handler)
    fun post(path: String, handler: Handler) = add("POST", path, handler)
    fun put(path: String, handler: Handler) = add("PUT", path, handler)
    fun patch(path: String, handler: Handler) = add("PATCH", path, handler)
    fun delete(path: String, handler: Handler) = add("DELETE", path, handler)
    internal fun add(method: String, path: String, handler: Handler) {
        routes += Route(method, path.trim('/').split('/'), handler)
    }

    internal fun find(method: String, path: String): Pair<Handler, Map<String, String>>? {
        val parts = path.trim('/').split('/')
        for (route in routes) {
            if (route.method != method || route.segments.size != parts.size) continue
            val params = mutableMapOf<String, String>()
            val match = route.segments.indices.all { i ->
                val s = route.segments[i]
                if (s.startsWith("{") && s.endsWith("}")) { params[s.trim('{', '}')] = parts[i]; true } else s == parts[i]
            }
            if (match) return route.handler to params
        }
        return null
    }
}

class StandInServer(val port: Int, routes: List<Routes> = ROUTES) {
    val store = Store()
    private val parts = routes
    private val table = RouteTable().also { t -> routes.forEach { it.register(t) } }
    private val failures = RouteTable()
    private var http: HttpServer? = null
    /** Runs before each reply is sent (tests hold replies here while a screen is still starting). */
    var beforeReply: () -> Unit = {}

    fun start(): StandInServer {
        reset()
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    /** Forgets everything sent so far and puts each part's starting data back. */
    fun reset() {
        store.values.clear()
        store.calls.clear()
        failures.routes.clear()
        parts.forEach { it.seed(store) }
    }

    /** Until the next reset, [method] on [path] (a route path) answers with BaseError. */
    fun failOn(method: String, path: String, status: Int, errorDesc: String, errorType: String = status.toString()) {
        failures.add(method, path) { _, _ -> Reply.error(status, errorDesc, errorType) }
    }

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val raw = exchange.requestBody.readBytes()
        val call = Call(
            method = exchange.requestMethod.uppercase(),
            path = uri.rawPath.trim('/'),
            query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val (k, v) = (it.split('=', limit = 2) + "").take(2)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            },
            headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") },
            body = raw.toString(Charsets.UTF_8),
            bytes = raw,
        )
        val found = table.find(call.method, call.path)
        val routed = found?.let { (_, params) -> Call(call.method, call.path, call.query, call.headers, call.body, params, call.bytes) } ?: call
        val reply = try {
            failures.find(call.method, call.path)?.let { (fail, _) -> fail(routed, store) }
                ?: found?.let { (handler, _) -> handler(routed, store) }
                ?: Reply.error(404, "No stand-in route for ${call.method} /${call.path}")
        } catch (e: Exception) {
            Reply.error(500, e.toString())
        }
        // Recorded once handled, so a test that sees the call also sees what it changed.
        store.calls += routed
        beforeReply()
        val bytes = reply.bytes
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        // Each test starts its own server: no connection is kept for the next one.
        exchange.responseHeaders.add("Connection", "close")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    companion object {
        /** The port of settings.base_url in the app's config JSON. */
        fun configuredPort(configJson: String): Int =
            URI(Json.parseToJsonElement(configJson).jsonObject["settings"]!!.jsonObject["base_url"]!!.jsonPrimitive.content).port
    }
}

/** Starts the stand-in standalone: `main [port]`, else the port of base_url in app_config.json. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt()
        ?: StandInServer.configuredPort(File("src/main/res/raw/app_config.json").readText())
    StandInServer(port).start()
    println("Stand-in server listening on loopback port $port (Ctrl-C stops it)")
}
