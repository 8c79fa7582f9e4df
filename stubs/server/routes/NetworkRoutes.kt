/*
 * STAND-IN SERVER ROUTES (not part of the app): the endpoints of com.bradavo.networks
 * (NetworkRepository / networks/repo/Endpoints.kt) and com.bradavo.priorities (PrioritiesRepository)
 * on base_url and apigee_base_url. The primary Wi-Fi and the router with its satellites are the
 * account's home as HomeRoutes keeps it; this file keeps the secondary and guest networks, the
 * equipment names (places: PlacesRoutes'), LEDs, reboots, speed test results, router services, QoS
 * priorities, Servify and Arlo. Each change reads back. A speed test run answers with the figures held for
 * the router in [SPEEDS] (its seed data), first as not final, then final with a newer time.
 * Errors are the app's BaseError: a primary or second network with an SSID already used answers 409
 * "ssid already exists"; an unknown event, router or profile 404.
 */
package stubs.server.routes

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import stubs.server.Call
import stubs.server.Reply
import stubs.server.RouteTable
import stubs.server.Routes
import stubs.server.Store

object NetworkRoutes : Routes {
    /** Download, upload (Mbps) and ping (ms) a speed test on the router gives. */
    val SPEEDS = mapOf("router-01" to Triple(940.0, 870.0, 9.0))
    val DEFAULT_SPEED = Triple(500.0, 300.0, 12.0)
    const val ARLO_USER = "arlo-1"
    const val SERVIFY_USER = "servify-1"
    /** The firmware every router and satellite reports in its details. */
    const val FIRMWARE = "24.1.0"
    val CATEGORIES = listOf("gaming" to "Gaming", "work" to "Work", "video" to "Video & Music", "browsing" to "Browsing")
    /** Router apps: the id the app installs by (HomeRoutes' application ids, the app's own for the others) to the name listed. */
    val APPS = mapOf("app-1" to "CIEP", "app-2" to "CIES", "app-3" to "alexa", "3" to "sthub", "10000" to "wifiapi", "10001" to "vz_iothub")

    /** What this part keeps per test (one account: the seeded one). */
    class Net {
        /** Secondary and guest networks, in the app's SecondaryNetEntity shape. */
        val wifis = CopyOnWriteArrayList<JsonObject>()
        val nextId = AtomicInteger(1)
        /** Whether a network other than [except] uses [ssid] (any case). */
        fun ssidTaken(ssid: String, except: JsonObject? = null) = wifis.any { it !== except && it.str("ssid").equals(ssid, true) }
        /** Names, LEDs and reboots per router id. */
        val names = ConcurrentHashMap<String, String>()
        val ledOn = ConcurrentHashMap<String, Boolean>()
        val brightness = ConcurrentHashMap<String, String>()
        val reboots = CopyOnWriteArrayList<String>()
        val removed = CopyOnWriteArrayList<String>()
        /** Satellites not joined yet (PENDING, EXPIRED) by router id; the others are GOOD. */
        val statuses = ConcurrentHashMap<String, String>()
        /** Speed test: router id to its result polls so far and its last result. */
        val speedPolls = ConcurrentHashMap<String, Int>()
        val speedResults = ConcurrentHashMap<String, JsonObject>()
        /** Router services: router id to installed app ids. */
        val installed = ConcurrentHashMap<String, MutableSet<String>>()
        val alexaTokens = CopyOnWriteArrayList<Map<String, String>>()
        /** QoS. */
        @Volatile var qosOn = false
        val defaultOrder = CopyOnWriteArrayList(CATEGORIES.map { it.first })
        val profiles = CopyOnWriteArrayList<JsonObject>()
        @Volatile var devicePermanent = true
        @Volatile var deviceDuration = "0230"
        val priorityDevices = CopyOnWriteArrayList<String>()
    }

    fun net(store: Store): Net = store.get("network.net") { Net() }

    /** The name of [home]'s router: the one the equipment page gave it, else its model's (the equipment, places and network map routes'). */
    fun routerName(store: Store, home: HomeRoutes.Home) = net(store).names[home.routerId] ?: (home.modelNumber + " router")

    override fun seed(store: Store) {
        net(store).apply {
            installed["router-01"] = mutableSetOf("app-1", "app-2")
            priorityDevices += "02:00:00:00:00:00"
        }
    }

    private fun home(store: Store, call: Call) = HomeRoutes.home(store, call)

    private fun JsonObject.str(key: String) = this[key]?.jsonPrimitive?.contentOrNull.orEmpty()
    private fun JsonObject.int(key: String) = this[key]?.jsonPrimitive?.let { it.intOrNull ?: it.contentOrNull?.toIntOrNull() } ?: 0
    private fun JsonObject.bool(key: String) = this[key]?.jsonPrimitive?.booleanOrNull ?: false
    private fun JsonObject.with(vararg pairs: Pair<String, Any?>) = JsonObject(this + pairs.associate { (k, v) ->
        k to when (v) {
            is JsonElement -> v
            is Boolean -> JsonPrimitive(v)
            is Number -> JsonPrimitive(v)
            else -> JsonPrimitive(v?.toString())
        }
    })

    /** The home's satellites that Remove left: id, the body HomeRoutes keeps, and the name the equipment page gave (else the added one). */
    fun satellites(store: Store, home: HomeRoutes.Home) = home.satellites.mapIndexed { i, sat ->
        val id = "sat-${i + 1}"
        Triple(id, sat, net(store).names[id] ?: sat.str("name"))
    }.filter { it.first !in net(store).removed }

    /** The routers of the home: the gateway, then its satellites (ids as HomeRoutes gives them). */
    private fun routers(store: Store, call: Call): List<JsonObject> {
        val home = home(store, call)
        val net = net(store)
        val list = mutableListOf<JsonObject>()
        if (home.routerOnboarded && home.routerId !in net.removed) list += buildJsonObject {
            put("routerId", home.routerId); put("macAddr", home.macAddr); put("sn", home.serialNumber)
            put("routerName", routerName(store, home)); put("type", "RG")
            put("status", "GOOD"); put("interface", "eth"); put("modelNumber", home.modelNumber)
        }
        satellites(store, home).forEach { (id, sat, name) ->
            list += buildJsonObject {
                put("routerId", id); put("macAddr", sat.str("macAddr")); put("sn", sat.str("sn"))
                put("routerName", name); put("type", "SAT")
                put("status", net.statuses[id] ?: "GOOD"); put("interface", "wifi"); put("satPlacementRating", 3)
            }
        }
        return list
    }

    private fun detail(store: Store, router: JsonObject) = router.with(
        "fsn" to router.str("sn"), "fwVersion" to FIRMWARE, "isp" to "Home ISP", "modelNumber" to router.str("modelNumber"),
        "satPlacementRating" to router.int("satPlacementRating").toString(),
        "led" to buildJsonObject {
            put("isOn", net(store).ledOn[router.str("routerId")] ?: true)
            put("brigtness", net(store).brightness[router.str("routerId")] ?: "80")
        },
        "belongTo" to buildJsonObject {
            val place = PlacesRoutes.placeOf(store, router.str("routerId"))
            putJsonObject("place") { put("placeName", place?.name.orEmpty()); put("placeCount", place?.devices?.size?.toString().orEmpty()) }
        },
    )

    private fun wifiList(store: Store) = buildJsonObject {
        putJsonObject("availability") {
            put("maxBand24Available", 2); put("maxBand5Available", 2); put("maxBand6Available", 1)
            put("maxUnifiedAvailable", 2); put("smartQosAllowed", true)
        }
        put("wifis", JsonArray(net(store).wifis))
    }

    /** A new network from the app's body; an SSID already used is refused as the router does. */
    private fun addWifi(store: Store, wifi: JsonObject, home: HomeRoutes.Home): Reply {
        val net = net(store)
        val ssid = wifi.str("ssid")
        if (ssid.equals(home.ssid, true) || net.ssidTaken(ssid)) return Reply.error(409, "ssid already exists")
        val entry = wifi.with("eventId" to "event-${net.nextId.getAndIncrement()}", "status" to "ON", "band24" to "true", "band5" to "true")
        net.wifis += entry
        return Reply.ok(entry)
    }

    private fun updateWifi(store: Store, wifi: JsonObject, home: HomeRoutes.Home): Reply {
        val net = net(store)
        val old = net.wifis.firstOrNull { it.str("eventId") == wifi.str("eventId") } ?: return Reply.error(404, "Failed to find Guest Wi-fi from this event id")
        val ssid = wifi.str("ssid")
        if (ssid.equals(home.ssid, true) || net.ssidTaken(ssid, except = old)) return Reply.error(409, "ssid already exists")
        val updated = JsonObject(old + wifi.filterValues { it !is JsonPrimitive || it.contentOrNull != null })
        net.wifis[net.wifis.indexOf(old)] = updated
        return Reply.ok(updated)
    }

    /** A guest network body (GuestWifiEntity) in the secondary network shape. */
    private fun guestAsWifi(body: JsonObject) = body.with(
        "ssid" to body.str("guestWifiName"), "password" to body.str("guestWifiPassword"),
        "encryptionType" to (body.str("encryptionType").toIntOrNull() ?: body.int("encryptType")), "type" to 1,
        "isolated" to true,
    )

    private val ENCRYPTION_TYPES = buildJsonObject {
        putJsonArray("types") {
            listOf(0 to "None", 1 to "WPA2-Personal", 2 to "WPA/WPA2-Personal", 4 to "WPA2/WPA3-Personal", 5 to "WPA3-Personal")
                .forEach { (v, d) -> add(buildJsonObject { put("value", v); put("description", d) }) }
        }
    }

    private fun prioritiesModel(order: List<String>) = buildJsonObject {
        putJsonArray("defaultProfile") {
            order.forEach { c -> add(buildJsonObject { put("category", c); put("description", CATEGORIES.toMap()[c] ?: c) }) }
        }
    }

    private fun devicePriority(store: Store, call: Call) = buildJsonObject {
        val net = net(store)
        val devices = home(store, call).devices.mapIndexed { i, name ->
            buildJsonObject { put("type", 1); put("macAddr", "02:00:00:00:00:%02x".format(i)); put("name", name) }
        }
        put("isPermanent", net.devicePermanent); put("duration", net.deviceDuration)
        put("selectedDevices", JsonArray(devices.filter { it.str("macAddr") in net.priorityDevices }))
        put("currentDevices", JsonArray(devices))
    }

    override fun register(table: RouteTable) {
        // Primary Wi-Fi (the home's, shared with HomeRoutes' router update).
        table.get("map/v2/mobile/router/ssid/primary") { call, store ->
            val home = home(store, call)
            Reply.ok(buildJsonObject {
                putJsonObject("primary") {
                    put("ssid", home.ssid); put("password", home.password); put("encryptType", home.encryptionType.toString())
                    put("routerId", home.routerId); put("status", "ON"); put("isolated", false)
                }
            })
        }
        table.post("map/v2/mobile/router/ssid/primary/update") { call, store ->
            val body = call.obj()
            val home = home(store, call)
            if (body.str("routerId") != home.routerId) return@post Reply.error(404, "Router not found")
            if (net(store).ssidTaken(body.str("ssid"))) return@post Reply.error(409, "ssid already exists")
            home.ssid = body.str("ssid"); home.password = body.str("password"); home.encryptionType = body.int("encryptionType")
            Reply.ok()
        }
        table.get("map/v2/mobile/router/wifi/encryptionType") { _, _ -> Reply.ok(ENCRYPTION_TYPES) }

        // Secondary and guest networks.
        table.get("map/v2/mobile/router/wifi/secondarynetwork/list") { _, store -> Reply.ok(wifiList(store)) }
        table.get("map/v2/mobile/router/wifi/secondarynetwork/type") { _, _ ->
            Reply.ok(buildJsonObject {
                putJsonArray("types") {
                    listOf(1 to "Guest", 2 to "Work from home", 3 to "Custom").forEach { (v, d) -> add(buildJsonObject { put("value", v); put("description", d) }) }
                }
            })
        }
        table.get("map/v2/mobile/router/wifi/secondarynetwork/single") { call, store ->
            val wifi = net(store).wifis.firstOrNull { it.str("eventId") == call.query["eventId"] }
                ?: return@get Reply.error(404, "did NOT find guest wifi with this event")
            Reply.ok(wifi.with("band24" to true, "band5" to true, "band6" to false, "impaired" to false))
        }
        table.put("map/v2/mobile/router/wifi/secondarynetwork/add") { call, store -> addWifi(store, call.obj(), home(store, call)) }
        table.post("map/v2/mobile/router/wifi/secondarynetwork/update") { call, store -> updateWifi(store, call.obj(), home(store, call)) }
        table.delete("map/v2/mobile/router/wifi/secondarynetwork/delete") { call, store ->
            if (!net(store).wifis.removeIf { it.str("eventId") == call.query["eventId"] }) return@delete Reply.error(404, "Failed to find Guest Wi-fi from this event")
            Reply.ok()
        }
        table.put("map/v1/mobile/router/guest/add") { call, store -> addWifi(store, guestAsWifi(call.obj()), home(store, call)) }
        table.post("map/v1/mobile/router/guest/update") { call, store -> updateWifi(store, guestAsWifi(call.obj()), home(store, call)) }

        // Equipment: the routers and satellites, their details, name, place, LEDs, reboot, removal.
        table.get("map/v2/mobile/router/map/status") { call, store -> Reply.ok(buildJsonObject { put("routers", JsonArray(routers(store, call))) }) }
        table.get("map/v2/mobile/router/map/detail") { call, store ->
            val router = routers(store, call).firstOrNull { it.str("routerId") == call.query["routerId"] } ?: return@get Reply.error(404, "Router not found")
            Reply.ok(detail(store, router))
        }
        table.get("map/v2/mobile/router/satellite/get") { call, store ->
            val router = routers(store, call).firstOrNull { it.str("macAddr").equals(call.query["macAddr"], true) } ?: return@get Reply.error(404, "Router not found")
            Reply.ok(detail(store, router))
        }
        table.post("map/v2/mobile/router/update/name") { call, store ->
            val body = call.obj()
            val id = body.str("routerId")
            if (routers(store, call).none { it.str("routerId") == id }) return@post Reply.error(404, "Router not found")
            net(store).names[id] = body.str("routerName")
            PlacesRoutes.moveRouter(store, id, body.str("placeName"))
            Reply.ok(body)
        }
        table.post("map/v2/mobile/router/reboot") { call, store ->
            net(store).reboots += call.obj().str("routerId")
            Reply.ok()
        }
        table.delete("map/v2/mobile/router/satellite/delete") { call, store ->
            val sat = routers(store, call).firstOrNull { it.str("macAddr").equals(call.query["macAddr"], true) && it.str("type") == "SAT" }
                ?: return@delete Reply.error(404, "Satellite not found")
            net(store).removed += sat.str("routerId")
            Reply.ok("{\"status\":\"removed\"}")
        }
        // Retry: the satellite's installation starts again (pending).
        table.put("map/v2/mobile/router/satellite/update") { call, store ->
            val body = call.obj()
            val sat = routers(store, call).firstOrNull { it.str("macAddr").equals(body.str("macAddr"), true) && it.str("type") == "SAT" }
                ?.takeIf { body.str("rgRouterId") == home(store, call).routerId } ?: return@put Reply.error(404, "Satellite not found")
            net(store).statuses[sat.str("routerId")] = "PENDING"
            Reply.ok("{\"status\":\"retried\"}")
        }
        table.put("map/v2/mobile/led/onoff") { call, store ->
            // The app sends the first router's id; the LED setting is the whole home's (router and satellites).
            val isOn = call.obj().bool("isOn"); routers(store, call).forEach { net(store).ledOn[it.str("routerId")] = isOn }; Reply.ok()
        }
        table.put("map/v2/mobile/led/brightness/set") { call, store ->
            val body = call.obj(); net(store).brightness[body.str("routerId")] = body.str("brightness"); Reply.ok()
        }
        // Usage: the home's devices with their data.
        table.get("map/v1/mobile/device/list") { call, store ->
            Reply.ok(buildJsonObject {
                put("type", 0); put("name", "usage")
                putJsonArray("devices") {
                    home(store, call).devices.forEachIndexed { i, name ->
                        add(buildJsonObject {
                            put("deviceId", "dev-$i"); put("name", name); put("type", 1); put("online", true)
                            putJsonObject("router") { put("name", "GS7 router") }
                            putJsonObject("dataUsage") { put("download", "${(i + 1) * 1000}"); put("upload", "${(i + 1) * 100}") }
                            putJsonObject("networkUsage") { put("download", 30.0 + i); put("upload", 10.0 + i) }
                        })
                    }
                }
            })
        }

        // Speed test on the app's own routers.
        table.get("map/v2/mobile/speedtest/topology/get") { call, store ->
            Reply.ok(buildJsonObject {
                putJsonArray("routers") {
                    routers(store, call).forEach { r ->
                        add(buildJsonObject {
                            put("routerId", r.str("routerId")); put("routerName", r.str("routerName")); put("status", r.str("status"))
                            putJsonArray("speedResults") {
                                net(store).speedResults[r.str("routerId")]?.let { res ->
                                    add(buildJsonObject {
                                        put("download", res["downloadRate"]!!); put("upload", res["uploadRate"]!!); put("ping", res["ping"]!!)
                                        put("timestamp", res["dateTime"]!!); put("phyLinkRate", 1000); put("hitCpuLimit", 0)
                                    })
                                }
                            }
                        })
                    }
                }
            })
        }
        table.post("map/v1/mobile/speedtest/start") { call, store ->
            net(store).speedPolls[call.obj().str("routerId")] = 0
            Reply.ok()
        }
        table.get("map/v1/mobile/speedtest/get") { call, store ->
            val id = call.query["routerId"].orEmpty()
            val polls = net(store).speedPolls.merge(id, 1, Int::plus)!!
            val (down, up, ping) = SPEEDS[id] ?: DEFAULT_SPEED
            val result = buildJsonObject {
                put("routerId", id); put("isFinal", polls > 1); put("isFailure", false)
                put("downloadRate", down); put("uploadRate", up); put("ping", ping)
                put("dateTime", System.currentTimeMillis().toDouble()); put("phyLinkRate", 1000); put("hitCpuLimit", 0)
            }
            if (polls > 1) net(store).speedResults[id] = result
            Reply.ok(result)
        }
        table.delete("map/v2/mobile/speedtest/history") { _, _ -> Reply.ok() }

        // Router services (applications on the routers), Alexa's token, Servify and Arlo.
        table.get("map/v1/mobile/application/list") { call, store ->
            val id = call.query["routerId"].orEmpty()
            Reply.ok(buildJsonObject {
                putJsonArray("apps") {
                    net(store).installed[id].orEmpty().map { APPS[it] ?: it }.forEach { name ->
                        add(buildJsonObject {
                            put("name", name); put("status", "installed"); put("routerId", id)
                            if (name == "arlo") { put("refId", ARLO_USER); put("refEmail", "arlo@example.com") }
                            if (name == "servify") { put("refId", SERVIFY_USER); put("refEmail", "servify@example.com") }
                        })
                    }
                }
            })
        }
        table.post("map/v1/mobile/application/install") { call, store ->
            val body = call.obj()
            net(store).installed.getOrPut(body.str("routerId")) { mutableSetOf() } += body.str("appId")
            Reply.ok()
        }
        table.post("map/v1/mobile/application/uninstall") { call, store ->
            val body = call.obj()
            net(store).installed[body.str("routerId")]?.remove(body.str("appId"))
            Reply.ok()
        }
        // Alexa's token: the form is kept and Alexa (its appId) is installed on the router.
        table.post("map/v1/mobile/application/token/update") { call, store ->
            val form = call.body.split('&').filter { it.isNotEmpty() }.associate {
                val (k, v) = (it.split('=', limit = 2) + "").take(2); java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
            }
            net(store).alexaTokens += form
            net(store).installed.getOrPut(form["routerId"].orEmpty()) { mutableSetOf() } += form["appId"].orEmpty()
            Reply.ok()
        }
        // Login with Amazon's token exchange, reached through the stand-in instead of api.amazon.com;
        // the refresh token it grants names the code it was given.
        table.post("auth/O2/token") { call, _ ->
            val code = call.body.split('&').firstOrNull { it.startsWith("code=") }?.substringAfter('=').orEmpty()
            // Only refresh_token is returned. Login with Amazon's token response also carries
            // access_token, token_type and expires_in, so a client that reads those fields finds
            // none of them here.
            Reply.ok(buildJsonObject { put("refresh_token", "refresh-$code") })
        }
        table.get("map/v2/mobile/servify/contract") { call, _ ->
            if (call.query["userId"] != SERVIFY_USER) return@get Reply.error(404, "No contract")
            Reply.ok(buildJsonObject {
                put("userId", SERVIFY_USER); put("planDesc", "Servify Care Platinum"); put("planCode", "SCP")
                put("planPurchaseDate", "2024-01-01"); put("planCoverageEndDate", "")
            })
        }
        table.get("map/v2/mobile/servify/claims") { call, _ ->
            if (call.query["userId"] != SERVIFY_USER) return@get Reply.ok(buildJsonObject { putJsonArray("claims") {} })
            Reply.ok(buildJsonObject {
                putJsonArray("claims") {
                    add(buildJsonObject {
                        put("claimId", "claim-1"); put("deviceName", "Smoke detector"); put("claimStatus", "open")
                        put("claimStatusDetail", "Reimbursement request raised"); put("created", 1_700_000_000_000)
                    })
                }
            })
        }
        table.get("map/v2/mobile/arlo/devices") { call, _ ->
            if (call.query["userId"] != ARLO_USER) return@get Reply.ok(buildJsonObject { putJsonArray("devices") {} })
            Reply.ok(buildJsonObject {
                putJsonArray("devices") {
                    add(buildJsonObject { put("deviceId", "cam-1"); put("deviceName", "Front door"); put("modelId", "VMC4041P"); put("planId", "Arlo-Smart-Premier"); put("battery", "Good") })
                    add(buildJsonObject { put("deviceId", "cam-2"); put("deviceName", "Garden"); put("modelId", "VMC4050P"); put("planId", "Arlo-Smart-Elite"); put("battery", "Low") })
                }
            })
        }

        // QoS priorities.
        table.get("map/v2/mobile/qos/summary") { call, store ->
            val net = net(store)
            Reply.ok(buildJsonObject {
                put("isQoSOn", net.qosOn)
                putJsonArray("scheduleProfile") {
                    net.profiles.forEach { p -> add(buildJsonObject {
                        put("id", p.str("profileId")); put("name", p.str("name")); put("day", p.str("days"))
                        put("startTime", p.str("start")); put("endTime", p.str("end"))
                    }) }
                }
                putJsonObject("device") { put("isPermanent", net.devicePermanent); put("duration", net.deviceDuration); put("deviceStatus", "${net.priorityDevices.size} Device" + if (net.priorityDevices.size == 1) "" else "s") }
            })
        }
        table.post("map/v1/mobile/qos/activate") { _, store -> net(store).qosOn = true; Reply.ok(prioritiesModel(net(store).defaultOrder)) }
        table.delete("map/v1/mobile/qos/deactivate") { _, store -> net(store).qosOn = false; Reply.ok() }
        table.get("map/v1/mobile/qos") { _, store -> Reply.ok(prioritiesModel(net(store).defaultOrder)) }
        table.put("map/v1/mobile/qos/update") { call, store ->
            val order = call.obj()["categoryList"]!!.jsonArray.map { it.jsonPrimitive.content }
            net(store).defaultOrder.apply { clear(); addAll(order) }
            Reply.ok(prioritiesModel(order))
        }
        table.get("map/v1/mobile/qos/profile") { call, store ->
            val p = net(store).profiles.firstOrNull { it.str("profileId") == call.query["id"] } ?: return@get Reply.error(404, "Profile not found")
            Reply.ok(buildJsonObject {
                put("id", p.str("profileId")); put("name", p.str("name")); put("day", p.str("days"))
                put("startTime", p.str("start")); put("endTime", p.str("end"))
                put("profiles", prioritiesModel(p["categoryList"]!!.jsonArray.map { it.jsonPrimitive.content })["defaultProfile"]!!)
            })
        }
        table.post("map/v1/mobile/qos/profile/add") { call, store ->
            val net = net(store)
            net.profiles += call.obj().with("profileId" to "profile-${net.nextId.getAndIncrement()}")
            Reply.ok()
        }
        table.put("map/v1/mobile/qos/profile/update") { call, store ->
            val body = call.obj()
            val net = net(store)
            val i = net.profiles.indexOfFirst { it.str("profileId") == body.str("profileId") }
            if (i < 0) return@put Reply.error(404, "Profile not found")
            net.profiles[i] = body
            Reply.ok()
        }
        table.delete("map/v1/mobile/qos/profile/remove") { call, store ->
            if (!net(store).profiles.removeIf { it.str("profileId") == call.query["id"] }) return@delete Reply.error(404, "Profile not found")
            Reply.ok()
        }
        table.get("map/v1/mobile/qos/device/edit") { call, store -> Reply.ok(devicePriority(store, call)) }
        table.put("map/v1/mobile/qos/device/update") { call, store ->
            val body = call.obj()
            val net = net(store)
            net.devicePermanent = body.bool("isPermanent"); net.deviceDuration = body.str("duration")
            net.priorityDevices.apply { clear(); addAll(body["selectedDevices"]?.jsonArray.orEmpty().map { it.jsonObject.str("macAddr") }) }
            Reply.ok()
        }
        table.delete("map/v1/mobile/qos/device/remove") { call, store ->
            net(store).priorityDevices.remove(call.query["macAddr"])
            Reply.ok()
        }
    }
}
