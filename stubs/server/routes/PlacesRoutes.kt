/*
 * STAND-IN SERVER ROUTES (not part of the app): the places endpoints of com.bradavo.places
 * (PlacesRepository / places/repo/Endpoints.kt): the place list, one place's details, adding,
 * updating (rename, and the devices sent are added to the place) and removing a place, removing a
 * device from a place, the devices in no place, and the place avatar upload (multipart "upfile"),
 * served (image/jpeg) at the avatarUrl handed out, "map/v2/mobile/place/avatar/<placeId>.<version>.jpg"
 * (a new address each upload, stubs.server.Pictures).
 * A device is in at most one place; the devices and their internet pause are ThingsRoutes'; a place's
 * routers are the home's, each in at most one place too (the seeded Office holds the home's router;
 * the primary Wi-Fi setup and the equipment page move it, [moveRouter]). A name
 * that another place already has is answered with BaseError "duplicated name", as the app expects.
 */
package stubs.server.routes

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import stubs.server.Call
import stubs.server.Pictures
import stubs.server.Reply
import stubs.server.RouteTable
import stubs.server.Routes
import stubs.server.Store

object PlacesRoutes : Routes {
    class Place(val placeId: String, @Volatile var name: String) {
        @Volatile var avatarUrl = ""
        /** Bytes of the last avatar upload. */
        @Volatile var avatarBytes = ByteArray(0)
        val devices = CopyOnWriteArrayList<String>()
        val routers = CopyOnWriteArrayList<String>()
    }

    fun places(store: Store): MutableMap<String, Place> =
        store.get("places.places") { java.util.Collections.synchronizedMap(LinkedHashMap<String, Place>()) }

    fun place(store: Store, id: String?): Place? = places(store)[id.orEmpty()]

    /** The place that holds device or router [id] (the ids differ: "dev-…", "router-…"). */
    fun placeOf(store: Store, id: String): Place? = places(store).values.toList().firstOrNull { id in it.devices || id in it.routers }

    override fun seed(store: Store) {
        places(store).clear()
        store.put("places.nextId", java.util.concurrent.atomic.AtomicInteger(3))
        places(store)["place-1"] = Place("place-1", "Kitchen").apply { devices += "dev-3" }
        places(store)["place-2"] = Place("place-2", "Office").apply { devices += "dev-2"; routers += "router-01" }
    }

    private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
    private fun JsonObject.deviceIds() = ((this["devices"] as? JsonArray).orEmpty()).mapNotNull { it.jsonObject.str("deviceId") }

    private val notFound get() = Reply.error(404, "place not found")

    /** A new place named [name] (the place routes' and [moveRouter]'s). */
    private fun add(store: Store, name: String): Place =
        Place("place-" + store.get("places.nextId") { java.util.concurrent.atomic.AtomicInteger(3) }.getAndIncrement(), name)
            .also { places(store)[it.placeId] = it }

    private fun nameTaken(store: Store, name: String, except: String = "") =
        places(store).values.toList().any { it.placeId != except && it.name.equals(name, true) }

    /** Puts [ids] in [p], taking them out of any other place. */
    private fun addDevices(store: Store, p: Place, ids: List<String>) = ids.filter { ThingsRoutes.device(store, it) != null }.forEach { id ->
        places(store).values.toList().forEach { it.devices.remove(id) }
        p.devices += id
    }

    /** Puts router [id] in the place named [name] (a new place if none has it; no place if empty), taking it out of any other. */
    fun moveRouter(store: Store, id: String, name: String) {
        places(store).values.toList().forEach { it.routers.remove(id) }
        if (name.isNotEmpty()) (places(store).values.toList().firstOrNull { it.name.equals(name, true) } ?: add(store, name)).routers += id
    }

    private fun devicesOf(store: Store, p: Place) = p.devices.mapNotNull { ThingsRoutes.device(store, it) }

    /** The place's routers that the caller's home has (the router itself, not satellites). */
    private fun routersOf(store: Store, call: Call, p: Place) = HomeRoutes.home(store, call).let { home ->
        p.routers.filter { home.routerOnboarded && it == home.routerId }.map {
            buildJsonObject {
                put("routerId", home.routerId); put("name", NetworkRoutes.routerName(store, home)); put("routerMac", home.macAddr)
                put("status", "GOOD"); put("ifType", "eth"); put("type", "RG")
            }
        }
    }

    override fun register(table: RouteTable) {
        table.get("map/v2/mobile/place/get") { call, store ->
            Reply.ok(buildJsonObject {
                putJsonArray("places") {
                    places(store).values.toList().forEach { p ->
                        add(buildJsonObject {
                            put("placeId", p.placeId); put("name", p.name); put("avatarUrl", p.avatarUrl)
                            putJsonArray("devices") {
                                devicesOf(store, p).forEach { d ->
                                    add(buildJsonObject {
                                        put("deviceId", d.deviceId); put("ifType", "wifi"); put("isBlockable", true); put("isOnline", d.online)
                                        put("macAddr", d.macAddr); put("name", d.name); put("type", d.type)
                                    })
                                }
                            }
                            putJsonArray("routers") { routersOf(store, call, p).forEach { add(it) } }
                        })
                    }
                }
            })
        }
        table.get("map/v2/mobile/device/listNotBelongToPlace") { _, store ->
            val free = ThingsRoutes.devices(store).values.toList().filter { placeOf(store, it.deviceId) == null }
            Reply.ok(buildJsonObject {
                put("count", free.size)
                putJsonArray("devices") {
                    free.forEach { d ->
                        add(buildJsonObject {
                            put("deviceId", d.deviceId); put("ifType", "wifi"); put("macAddr", d.macAddr); put("name", d.name)
                            put("status", if (d.online) "online" else "offline"); put("subType", 0); put("type", d.type)
                        })
                    }
                }
            })
        }
        table.post("map/v2/mobile/place/add") { call, store ->
            val body = call.obj()
            val name = body.str("name").orEmpty().trim()
            if (name.isEmpty()) return@post Reply.error(400, "name is required")
            if (nameTaken(store, name)) return@post Reply.error(409, "duplicated name")
            val p = add(store, name)
            addDevices(store, p, body.deviceIds())
            Reply.ok(buildJsonObject { put("id", p.placeId); put("name", p.name) })
        }
        table.get("map/v2/mobile/place/detail/get") { call, store ->
            val p = place(store, call.query["placeId"]) ?: return@get notFound
            Reply.ok(buildJsonObject {
                put("placeId", p.placeId); put("name", p.name); put("avatarUrl", p.avatarUrl)
                putJsonArray("devices") {
                    devicesOf(store, p).forEach { d ->
                        add(buildJsonObject {
                            put("deviceId", d.deviceId); put("ifType", "wifi"); put("isBlockable", true); put("isOnline", d.online)
                            put("blocked", d.blocked); put("macAddr", d.macAddr); put("name", d.name); put("ipAddress", d.ipAddress); put("type", d.type)
                        })
                    }
                }
                putJsonArray("routers") { routersOf(store, call, p).forEach { add(it) } }
            })
        }
        table.put("map/v2/mobile/place/update") { call, store ->
            val body = call.obj()
            val p = place(store, body.str("placeId")) ?: return@put notFound
            val name = body.str("name").orEmpty().trim()
            if (name.isEmpty()) return@put Reply.error(400, "name is required")
            if (nameTaken(store, name, except = p.placeId)) return@put Reply.error(409, "duplicated name")
            p.name = name
            addDevices(store, p, body.deviceIds())
            Reply.ok()
        }
        table.delete("map/v2/mobile/place/device/remove") { call, store ->
            val p = place(store, call.query["placeId"]) ?: return@delete notFound
            if (!p.devices.remove(call.query["deviceId"].orEmpty())) return@delete Reply.error(404, "device not in place")
            Reply.ok()
        }
        table.delete("map/v2/mobile/place/remove") { call, store ->
            places(store).remove(call.query["placeId"].orEmpty()) ?: return@delete notFound
            Reply.ok()
        }
        table.get("map/v2/mobile/place/avatar/{file}") { call, store -> Reply.image(place(store, Pictures.id(call.params["file"]))?.avatarBytes) }
        table.post("map/v2/mobile/place/avatar/upload") { call, store ->
            val (fields, bytes) = PeopleRoutes.multipart(call)
            val p = place(store, fields["placeId"]) ?: return@post notFound
            if (bytes.isEmpty()) return@post Reply.error(400, "upfile is required")
            p.avatarBytes = bytes
            p.avatarUrl = "http://${call.header("Host")}/map/v2/mobile/place/avatar/${Pictures.file(p.placeId)}"
            Reply.ok()
        }
    }
}
