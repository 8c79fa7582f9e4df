/*
 * STAND-IN SERVER ROUTES (not part of the app): the network security endpoints of
 * com.bradavo.security (SecurityRepository / security/repo/Endpoints.kt): the summary and threat
 * graph, the proof of operation counters, the security (intrusion) settings, the trusted list and
 * the devices skipped from scanning. The counts come from the security alerts AlertsRoutes holds;
 * the settings, the trusted list and the devices' skip state are kept in the store, so each change
 * reads back. The devices are the seeded network's things (PeopleRoutes.THINGS), grouped by their
 * category (type). Both the summary (as MM/dd/yyyy text) and the proof (as epoch millis) answer
 * [ACTIVE_SINCE]. An unknown signatureId or deviceId is answered with BaseError.
 */
package stubs.server.routes

import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import stubs.server.Reply
import stubs.server.RouteTable
import stubs.server.Routes
import stubs.server.Store

object SecurityRoutes : Routes {
    /** A trusted (whitelisted) signature: its message and alarm type (AV, IPS, WG). */
    class Trusted(val signatureId: String, val msg: String, val type: String, val created: Long = System.currentTimeMillis())

    /** A security setting of the router: type 1 and 2 are the two intrusion protections. */
    class Setting(val type: Int, val name: String, @Volatile var enabled: Boolean)

    /** A device on the network and whether scanning skips it; [type] is its category. */
    class Device(val deviceId: String, val name: String, val mac: String, val type: Int, @Volatile var skip: Boolean = false)

    const val ROUTER_MAC = "AA:BB:CC:DD:EE:01"
    val ACTIVE_SINCE: Long = TimeUnit.DAYS.toMillis(19_000)

    fun trusted(store: Store): MutableList<Trusted> = store.list("security.trusted")
    fun settings(store: Store): MutableList<Setting> = store.list("security.settings")
    fun devices(store: Store): MutableList<Device> = store.list("security.devices")

    override fun seed(store: Store) {
        settings(store) += listOf(Setting(1, "Intrusion prevention", true), Setting(2, "Intrusion detection", false), Setting(3, "Port scan protection", true))
        devices(store) += PeopleRoutes.THINGS.map { Device(it.deviceId, it.name, it.macAddr, it.type) }
    }

    /** Security alerts of [type] (AV, IPS, WG) that AlertsRoutes holds. */
    private fun threats(store: Store, type: String) =
        AlertsRoutes.alerts(store).filter { it.type == "SECURITY_ALARM" && it.alarmType.equals(type, true) }

    /** Counts per day (7days) or per week (4weeks), oldest first, of [type]'s alerts. */
    private fun usage(store: Store, type: String, filter: String): JsonArray {
        val weeks = filter == "4weeks"
        val span = TimeUnit.DAYS.toMillis(if (weeks) 7 else 1)
        val slots = if (weeks) 4 else 7
        val now = System.currentTimeMillis()
        return buildJsonArray {
            (slots - 1 downTo 0).forEach { i ->
                val count = threats(store, type).count { (now - it.timestamp) / span == i.toLong() }
                add(buildJsonObject { put("count", count); put("day", if (weeks) "W${slots - i}" else "D${slots - i}") })
            }
        }
    }

    private fun counters(store: Store) = buildJsonObject {
        put("virus_detected", threats(store, "AV").size)
        put("intrusions", threats(store, "IPS").size)
        put("web_based_threats", threats(store, "WG").size)
        put("packet_analyzed_today", 1000 + 10 * AlertsRoutes.alerts(store).size)
        put("last_updated", "today")
    }

    override fun register(table: RouteTable) {
        table.get("map/v2/mobile/security/summary") { call, store ->
            val type = call.query["type"] ?: "AV"
            val data = usage(store, type, call.query["filter"] ?: "7days")
            Reply.ok(JsonObject(counters(store) + buildJsonObject {
                put("active_since", java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US).format(ACTIVE_SINCE))
                put("trusted_list", trusted(store).size)
                put("skipped_devices", devices(store).count { it.skip })
                putJsonObject("threatUsage") { put("size", data.size); put("type", type); put("data", data) }
            }))
        }
        table.get("map/v1/mobile/security/proof/notification") { _, store ->
            Reply.ok(JsonObject(counters(store) + buildJsonObject { put("active_since", ACTIVE_SINCE) }))
        }
        table.get("map/v1/mobile/security/settings/list") { _, store ->
            Reply.ok(buildJsonObject {
                put("routerMac", ROUTER_MAC)
                putJsonObject("securitySettings") {
                    put("count", settings(store).size)
                    putJsonArray("data") {
                        settings(store).forEach { s -> add(buildJsonObject { put("type", s.type); put("name", s.name); put("enabled", s.enabled) }) }
                    }
                }
            })
        }
        table.post("map/v1/mobile/security/settings/set") { call, store ->
            (call.obj()["securitySettings"] as? JsonArray).orEmpty().forEach { e ->
                val type = e.jsonObject["type"]!!.jsonPrimitive.int
                settings(store).firstOrNull { it.type == type }?.enabled = e.jsonObject["enabled"]!!.jsonPrimitive.boolean
            }
            Reply.ok()
        }
        table.get("map/v1/mobile/security/log/whitelist") { call, store ->
            val type = call.query["type"].orEmpty()
            Reply.ok(buildJsonObject {
                putJsonArray("whitelist") {
                    trusted(store).filter { type.isEmpty() || it.type.equals(type, true) }.forEach { t ->
                        add(buildJsonObject {
                            put("signatureId", t.signatureId); put("msg", t.msg); put("type", t.type)
                            put("created", t.created); put("action", "ALLOW")
                        })
                    }
                }
            })
        }
        table.delete("map/v1/mobile/security/log/whitelist/remove") { call, store ->
            val id = call.query["signatureId"]
            if (!trusted(store).removeIf { it.signatureId == id }) return@delete Reply.error(404, "Signature not in the trusted list: $id")
            Reply.ok()
        }
        table.get("map/v1/mobile/security/skip/station/list") { _, store ->
            Reply.ok(buildJsonObject {
                devices(store).groupBy { it.type }.forEach { (category, list) ->
                    putJsonArray(category.toString()) {
                        list.forEach { d ->
                            add(buildJsonObject {
                                put("deviceId", d.deviceId); put("mac", d.mac); put("name", d.name); put("type", d.type.toString())
                                put("skip", d.skip); put("platform", ""); put("mdm_user_id", "")
                            })
                        }
                    }
                }
            })
        }
        table.post("map/v1/mobile/security/skip/station/set") { call, store ->
            val device = devices(store).firstOrNull { it.deviceId == call.query["deviceId"] }
                ?: return@post Reply.error(404, "Device not found: ${call.query["deviceId"]}")
            device.skip = call.query["skip"].toBoolean()
            Reply.ok()
        }
        table.post("map/v1/mobile/security/skip/station/set/all") { call, store ->
            val skip = call.obj()["skip"]!!.jsonPrimitive.boolean
            devices(store).forEach { it.skip = skip }
            Reply.ok()
        }
    }
}
