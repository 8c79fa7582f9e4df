/*
 * STAND-IN SERVER ROUTES (not part of the app): the things (devices) endpoints of
 * com.bradavo.things (ThingsRepository / things/repo/Endpoints.kt): the device list and one
 * device's details, its usage filters and history, the internet pause (connect / disconnect, also
 * used by places), rename, device type, what it may belong to, moving it to a person (the people
 * stand-in's stations) or to a place (PlacesRoutes), and WPS pairing on a router. The network's
 * devices are the people stand-in's THINGS; their names, types and pause state are kept here so
 * that each change reads back. An unknown device is answered with BaseError.
 */
package stubs.server.routes

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import stubs.server.Call
import stubs.server.Reply
import stubs.server.RouteTable
import stubs.server.Routes
import stubs.server.Store

object ThingsRoutes : Routes {
    /** A device on the network as the stand-in holds it. */
    class Device(val deviceId: String, @Volatile var name: String, val macAddr: String, @Volatile var type: Int, val online: Boolean, val ipAddress: String) {
        /** Internet paused (disconnect). */
        @Volatile var blocked = false
    }

    fun devices(store: Store): MutableMap<String, Device> =
        store.get("things.devices") { java.util.Collections.synchronizedMap(LinkedHashMap<String, Device>()) }

    fun device(store: Store, id: String?): Device? = devices(store)[id.orEmpty()]

    /** WPS start time per router id (0 = never started). */
    fun wps(store: Store): MutableMap<String, Long> = store.get("things.wps") { ConcurrentHashMap<String, Long>() }

    override fun seed(store: Store) {
        devices(store).clear()
        PeopleRoutes.THINGS.forEachIndexed { i, t ->
            devices(store)[t.deviceId] = Device(t.deviceId, t.name, t.macAddr, t.type, t.isOnline, "192.0.2.${20 + i}")
        }
        wps(store).clear()
    }

    /** The person whose stations hold [deviceId], if any. */
    fun personOf(store: Store, deviceId: String) = PeopleRoutes.people(store).values.toList().firstOrNull { deviceId in it.stations }

    private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

    private val notFound get() = Reply.error(404, "device not found")

    /** DeviceEntity as the app reads it. */
    fun entity(store: Store, d: Device) = buildJsonObject {
        val person = personOf(store, d.deviceId)
        val place = PlacesRoutes.placeOf(store, d.deviceId)
        put("deviceId", d.deviceId); put("name", d.name); put("type", d.type); put("id", 0); put("subType", 0)
        putJsonObject("router") { put("id", "router-01"); put("name", "GS7 router"); put("type", "RG") }
        put("signalStrength", "-52"); put("effScore", 0.8)
        putJsonObject("fingerprint") { put("model", d.name); put("vendor", "Example") }
        putJsonObject("dataUsage") { put("download", "2500000"); put("upload", "400000") }
        put("connected2network", !d.blocked); put("online", d.online); put("isBlockable", true)
        put("ipAddress", d.ipAddress); put("macAddr", d.macAddr); put("band", "5"); put("channel", "36")
        put("ifType", "wifi"); put("mode", "11ac"); put("isMissingPerfData", false); put("networkPriority", "off")
        put("status", if (d.online) "online" else "offline"); put("connectionStatus", if (d.online) "connected" else "disconnected")
        put("profileBelongsTo", person?.name.orEmpty()); put("placeBelongsTo", place?.name.orEmpty())
        putJsonObject("profile") {
            put("id", person?.id.orEmpty()); put("name", person?.name.orEmpty()); put("avatarUrl", person?.avatarUrl.orEmpty())
            put("blocked", person?.blocked ?: false)
        }
        putJsonObject("place") {
            put("id", place?.placeId.orEmpty()); put("name", place?.name.orEmpty()); put("avatarUrl", place?.avatarUrl.orEmpty())
            put("deviceCount", place?.devices?.size?.toString().orEmpty())
        }
    }

    /** Internet pause shared with places: connect gives the device its internet back. */
    private fun setBlocked(store: Store, call: Call, blocked: Boolean): Reply {
        val d = device(store, call.obj().str("deviceId")) ?: return notFound
        d.blocked = blocked
        return Reply.ok()
    }

    override fun register(table: RouteTable) {
        table.get("map/v2/mobile/device/list/short") { _, store ->
            Reply.ok(buildJsonObject {
                put("type", 0); put("name", "")
                putJsonArray("devices") { devices(store).values.toList().forEach { add(entity(store, it)) } }
            })
        }
        table.get("map/v2/mobile/device") { call, store ->
            val d = device(store, call.query["deviceId"]) ?: return@get notFound
            Reply.ok(entity(store, d))
        }
        table.get("map/v1/mobile/device/usage/filter") { _, _ ->
            Reply.ok(buildJsonObject { putJsonArray("filters") { listOf("min", "hour", "day").forEach { add(buildJsonObject { put("type", it) }) } } })
        }
        table.get("map/v1/mobile/device/usage/history") { call, store ->
            val d = device(store, call.query["deviceId"]) ?: return@get notFound
            val filter = call.query["filter"] ?: "min"
            val step = mapOf("min" to 60_000L, "hour" to 3_600_000L, "day" to 86_400_000L)[filter] ?: 60_000L
            val now = System.currentTimeMillis()
            Reply.ok(buildJsonObject {
                put("size", 6); put("type", filter)
                putJsonArray("data") {
                    (5 downTo 0).forEach { i ->
                        add(buildJsonObject {
                            val scale = if (d.online) 1000.0 * (i + 1) else 0.0
                            put("download", 3 * scale); put("upload", scale); put("time", now - i * step)
                        })
                    }
                }
            })
        }
        table.post("map/v1/mobile/device/connect") { call, store -> setBlocked(store, call, false) }
        table.post("map/v1/mobile/device/disconnect") { call, store -> setBlocked(store, call, true) }
        table.post("map/v1/mobile/device/rename") { call, store ->
            val body = call.obj()
            val d = device(store, body.str("deviceId")) ?: return@post notFound
            val name = body.str("name").orEmpty().trim()
            if (name.isEmpty()) return@post Reply.error(400, "name is required")
            d.name = name
            Reply.ok()
        }
        table.post("map/v1/mobile/device/type/update") { call, store ->
            val body = call.obj()
            val d = device(store, body.str("deviceId")) ?: return@post notFound
            d.type = body.str("type")?.toIntOrNull() ?: return@post Reply.error(400, "type is required")
            Reply.ok()
        }
        table.get("map/v2/mobile/device/belonging") { call, store ->
            device(store, call.query["deviceId"]) ?: return@get notFound
            Reply.ok(buildJsonObject { put("people", true); put("place", true) })
        }
        // Moves the device to a person (parental control): it leaves any other person.
        table.post("map/v2/mobile/parentcontrol/people/add") { call, store ->
            val body = call.obj()
            val d = device(store, body.str("deviceId")) ?: return@post notFound
            val person = PeopleRoutes.person(store, body.str("profileId")) ?: return@post Reply.error(404, "profile not found")
            PeopleRoutes.people(store).values.toList().forEach { it.stations.remove(d.deviceId) }
            person.stations += d.deviceId
            Reply.ok()
        }
        // Moves the device to a place: it leaves any other place.
        table.post("map/v2/mobile/place/add/device") { call, store ->
            val body = call.obj()
            val d = device(store, body.str("deviceId")) ?: return@post notFound
            val place = PlacesRoutes.place(store, body.str("placeId")) ?: return@post Reply.error(404, "place not found")
            PlacesRoutes.places(store).values.toList().forEach { it.devices.remove(d.deviceId) }
            place.devices += d.deviceId
            Reply.ok()
        }
        table.get("map/v2/mobile/wps/get") { call, store ->
            val started = wps(store)[call.query["routerId"].orEmpty()] ?: 0L
            Reply.ok(buildJsonObject { put("started", started); put("status", if (started == 0L) "idle" else "started") })
        }
        table.post("map/v2/mobile/wps/start") { call, store ->
            val routerId = call.obj().str("routerId").orEmpty()
            if (routerId.isEmpty()) return@post Reply.error(400, "routerId is required")
            wps(store)[routerId] = System.currentTimeMillis()
            Reply.ok()
        }
    }
}
