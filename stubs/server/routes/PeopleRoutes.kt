/*
 * STAND-IN SERVER ROUTES (not part of the app): the people endpoints of com.bradavo.people
 * (PeopleRepository / people/PeopleRepo/Endpointss.kt), in both forms the app uses: parental
 * control ("map/v*\/mobile/parentcontrol/...", keyed by profileId) and persona
 * ("map/v*\/mobile/persona/...", keyed by id or personaId). Both forms read and write the same
 * household: its people, the things (stations) each one has, the pause state, the bedtime ranges,
 * the restrictions, content categories, apps and websites, and the default restrictions (the
 * "default" endpoints, no profileId). Avatar uploads (multipart "upfile") are kept per person and
 * served (image/jpeg) at the avatarUrl handed out, "map/v1/mobile/avatar/<id>.<version>.jpg" (a new
 * address each upload, stubs.server.Pictures).
 * A name that is already taken is answered with BaseError, as the real service does.
 */
package stubs.server.routes

import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import stubs.server.Call
import stubs.server.Pictures
import stubs.server.Reply
import stubs.server.RouteTable
import stubs.server.Routes
import stubs.server.Store

object PeopleRoutes : Routes {
    /** A thing (station) on the network that people can be given. */
    class Thing(val deviceId: String, val name: String, val macAddr: String, val type: Int, val isOnline: Boolean)

    /** One bedtime range of a day. */
    class Range(var idx: Int, var startTime: String, var endTime: String, var enable: Boolean)

    class App(val id: String, val name: String, var blocked: Boolean, var duration: String)
    class Web(val id: String, val webUrl: String, var blocked: Boolean)

    /** A person as the stand-in holds one; "default" holds the default restrictions. */
    class Person(val id: String, @Volatile var name: String) {
        @Volatile var avatarUrl = ""
        @Volatile var blocked = false
        @Volatile var scheduledBlocked = false
        @Volatile var extendedMinutes = 0
        /** Bytes of the last avatar upload. */
        @Volatile var avatarBytes = ByteArray(0)
        val stations = CopyOnWriteArrayList<String>()
        @Volatile var allEnable = false
        /** day (0-6) -> its ranges. */
        val days = ConcurrentHashMap<Int, CopyOnWriteArrayList<Range>>()
        /** safesearch, youtuberestriction, icloudrelay, dnsoverhttps. */
        val restrictions = ConcurrentHashMap<String, Boolean>()
        @Volatile var group = "N"
        val blockedCategories: MutableSet<Int> = ConcurrentHashMap.newKeySet()
        val apps = CopyOnWriteArrayList<App>()
        val webs = CopyOnWriteArrayList<Web>()
        /** The app usage the summary answers: name to minutes. */
        val usage = CopyOnWriteArrayList(listOf("YouTube" to 45, "Minecraft" to 30))
    }

    /** The things on the seeded network (the home's Phone, Laptop and TV, and a Tablet). */
    val THINGS = listOf(
        Thing("dev-1", "Phone", "AA:BB:CC:00:00:01", 1, true),
        Thing("dev-2", "Laptop", "AA:BB:CC:00:00:02", 2, true),
        Thing("dev-3", "TV", "AA:BB:CC:00:00:03", 3, false),
        Thing("dev-4", "Tablet", "AA:BB:CC:00:00:04", 4, true),
    )

    /** The app catalog that app search looks in. */
    val CATALOG = listOf("YouTube", "TikTok", "Minecraft", "Netflix", "Roblox").mapIndexed { i, n -> App("app-${i + 1}", n, false, "00:00") }

    /** Content categories and the ones each group blocks. */
    val CATEGORIES = listOf("Adult", "Gambling", "Social Media", "Games", "Streaming")
    private val GROUPS = mapOf("N" to setOf(), "T" to setOf(1, 2), "P" to setOf(1, 2, 3), "C" to setOf(1, 2, 3, 4))

    /** The household's people in their order, by id. */
    fun people(store: Store): MutableMap<String, Person> = store.get("people.people") { java.util.Collections.synchronizedMap(LinkedHashMap<String, Person>()) }
    fun defaults(store: Store): Person = store.get("people.default") { Person("", "") }
    fun person(store: Store, id: String?): Person? = people(store)[id.orEmpty()]

    override fun seed(store: Store) {
        people(store).clear()
        store.put("people.default", Person("", ""))
        store.put("people.nextId", java.util.concurrent.atomic.AtomicInteger(3))
        people(store)["profile-1"] = Person("profile-1", "Alex").apply { stations += "dev-1" }
        people(store)["profile-2"] = Person("profile-2", "Sam")
    }

    private fun newId(store: Store, prefix: String) =
        "$prefix-" + store.get("people.nextId") { java.util.concurrent.atomic.AtomicInteger(3) }.getAndIncrement()

    // region JSON helpers

    private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
    private fun JsonObject.bool(key: String) = (this[key] as? JsonPrimitive)?.booleanOrNull
    private fun JsonObject.int(key: String) = (this[key] as? JsonPrimitive)?.intOrNull
    private fun JsonObject.array(key: String): JsonArray = (this[key] as? JsonArray) ?: JsonArray(emptyList())
    private fun JsonElement.deviceIds() = (this as? JsonArray).orEmpty().mapNotNull { it.jsonObject.str("deviceId") }

    private fun form(call: Call): Map<String, String> = call.body.split('&').filter { it.contains('=') }.associate {
        val (k, v) = it.split('=', limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    /** The text parts of a multipart body (name -> value) and the bytes of its "upfile" part (also PlacesRoutes' and SettingsRoutes'). */
    fun multipart(call: Call): Pair<Map<String, String>, ByteArray> {
        // Read as ISO-8859-1, one char a byte, so the file's bytes come back as they were sent.
        val body = call.bytes.toString(Charsets.ISO_8859_1)
        // The body's first line is "--" and the boundary.
        val boundary = body.lineSequence().firstOrNull().orEmpty().trim().removePrefix("--")
        val parts = if (boundary.isEmpty()) emptyList() else body.split("--$boundary").drop(1).dropLast(1)
        val fields = mutableMapOf<String, String>()
        var file = ByteArray(0)
        parts.forEach { part ->
            // Ktor quotes a part's name only when it needs quoting: name="upfile" but name=profileId.
            val name = Regex("[; ]name=\"?([^\";\r\n]+)").find(part)?.groupValues?.get(1) ?: return@forEach
            val value = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            if (name == "upfile") file = value.toByteArray(Charsets.ISO_8859_1) else fields[name] = value
        }
        return fields to file
    }

    private fun thing(id: String) = THINGS.firstOrNull { it.deviceId == id }

    /** Things no person has yet. */
    private fun freeThings(store: Store) = THINGS.filter { t -> people(store).values.none { t.deviceId in it.stations } }

    private fun stationX(t: Thing) = buildJsonObject {
        put("deviceId", t.deviceId); put("name", t.name); put("macAddr", t.macAddr); put("type", t.type)
        put("isOnline", t.isOnline); put("ifType", "wifi"); put("ipAddr", "")
    }

    private fun stationPersona(t: Thing) = buildJsonObject {
        put("deviceId", t.deviceId); put("name", t.name); put("macAddr", t.macAddr); put("type", t.type)
        put("isOnline", t.isOnline); put("ifType", "wifi"); put("ipAddress", ""); put("blocked", false); put("subType", 0)
    }

    private fun stationFull(t: Thing) = buildJsonObject {
        put("deviceId", t.deviceId); put("name", t.name); put("type", t.type); put("isOnline", t.isOnline)
        put("ifType", "wifi"); put("ipAddr", ""); put("connected2network", true)
    }

    private fun stationsOf(p: Person, json: (Thing) -> JsonObject) = buildJsonArray { p.stations.mapNotNull { thing(it) }.forEach { add(json(it)) } }

    private fun bedtimes(p: Person) = buildJsonObject {
        put("allEnable", p.allEnable)
        putJsonArray("days") {
            (0..6).forEach { d ->
                val ranges = p.days[d].orEmpty()
                add(buildJsonObject {
                    put("day", d); put("allEnabled", ranges.isNotEmpty())
                    putJsonArray("bedTime") {
                        ranges.sortedBy { it.idx }.forEach { r ->
                            add(buildJsonObject { put("idx", r.idx); put("startTime", r.startTime); put("endTime", r.endTime); put("enable", r.enable) })
                        }
                    }
                })
            }
        }
    }

    private fun timeLimitStatus(p: Person) = if (p.days.values.all { it.isEmpty() }) "None" else "On"

    private fun restrictions(p: Person) = buildJsonObject {
        listOf("safesearch", "youtuberestriction", "icloudrelay", "dnsoverhttps").forEach { put(it, p.restrictions[it] ?: false) }
        put("contentStatus", mapOf("N" to "None", "C" to "Child", "P" to "Preteen", "T" to "Teen")[p.group] ?: "Custom")
        put("applicationStatus", if (p.apps.isEmpty()) "None" else "${p.apps.size}")
        put("websiteStatus", if (p.webs.isEmpty()) "None" else "${p.webs.size}")
    }

    private fun categories(p: Person) = buildJsonObject {
        put("profileId", p.id); put("selectedGroup", p.group)
        putJsonArray("categories") {
            CATEGORIES.forEachIndexed { i, n -> add(buildJsonObject { put("cid", i + 1); put("name", n); put("blocked", (i + 1) in p.blockedCategories) }) }
        }
    }

    private fun appJson(a: App) = buildJsonObject {
        put("id", a.id); put("name", a.name); put("blocked", a.blocked); put("iconUrl", ""); put("timeUsage", a.duration)
    }

    private fun apps(list: List<App>) = buildJsonObject { putJsonArray("apps") { list.forEach { add(appJson(it)) } } }

    private fun webs(p: Person) = buildJsonObject {
        put("profileId", p.id)
        putJsonArray("webs") { p.webs.forEach { w -> add(buildJsonObject { put("id", w.id); put("webUrl", w.webUrl); put("blocked", w.blocked) }) } }
    }

    private val notFound get() = Reply.error(404, "profile not found")

    // endregion

    /** Adds a person named [name] with [deviceIds]. */
    private fun add(store: Store, name: String, deviceIds: List<String>, blocked: Boolean = false): Person? {
        if (name.isBlank() || people(store).values.any { it.name.equals(name, true) }) return null
        val p = Person(newId(store, "profile"), name).apply { stations += deviceIds; this.blocked = blocked }
        people(store)[p.id] = p
        return p
    }

    private fun rename(store: Store, p: Person?, name: String?): Reply {
        p ?: return notFound
        if (name.isNullOrBlank()) return Reply.error(400, "name is required")
        if (people(store).values.any { it !== p && it.name.equals(name, true) }) return Reply.error(400, "Name already exist")
        p.name = name
        return Reply.ok()
    }

    private fun remove(store: Store, id: String?): Reply {
        people(store).remove(id.orEmpty()) ?: return notFound
        return Reply.ok()
    }

    /** A bedtime set: the range of [body]'s bedTime, on its day, replacing the range with the same idx. */
    private fun setRange(p: Person, body: JsonObject) {
        val b = body["bedTime"]?.jsonObject ?: return
        val day = b.int("day") ?: 0
        val idx = b.int("idx") ?: 0
        val ranges = p.days.getOrPut(day) { CopyOnWriteArrayList() }
        ranges.removeIf { it.idx == idx }
        ranges += Range(idx, b.str("startTime").orEmpty(), b.str("endTime").orEmpty(), b.bool("enable") ?: true)
    }

    /** A set-all: the same range on every day, or (enable false) none at all. */
    private fun setAll(p: Person, body: JsonObject) {
        val b = body["bedTime"]?.jsonObject ?: return
        p.allEnable = b.bool("enable") ?: false
        (0..6).forEach { d ->
            p.days[d] = CopyOnWriteArrayList(if (p.allEnable) listOf(Range(0, b.str("startTime").orEmpty(), b.str("endTime").orEmpty(), true)) else emptyList())
        }
    }

    private fun removeRange(p: Person?, day: Int?, idx: Int?): Reply {
        p ?: return notFound
        val removed = p.days[day ?: -1]?.removeIf { it.idx == idx } ?: false
        return if (removed) Reply.ok() else Reply.error(404, "bedtime not found")
    }

    private fun setApp(p: Person, body: JsonObject): Reply {
        val id = body.str("id").orEmpty()
        val app = p.apps.firstOrNull { it.id == id }
            ?: CATALOG.firstOrNull { it.id == id }?.let { App(it.id, it.name, false, "00:00").also { a -> p.apps += a } }
            ?: return Reply.error(404, "app not found")
        app.blocked = body.bool("block") ?: false
        app.duration = body.str("duration") ?: app.duration
        return Reply.ok(apps(p.apps))
    }

    private fun addWeb(store: Store, p: Person, body: JsonObject): Reply {
        val url = body.str("webUrl").orEmpty()
        if (url.isBlank()) return Reply.error(400, "webUrl is required")
        if (p.webs.any { it.webUrl.equals(url, true) }) return Reply.error(400, "url already exist")
        val w = Web(newId(store, "web"), url, true)
        p.webs += w
        return Reply.ok(buildJsonObject { put("id", w.id); put("webUrl", w.webUrl); put("blocked", w.blocked); put("profileId", p.id) })
    }

    private fun setWeb(p: Person, body: JsonObject): Reply {
        val w = p.webs.firstOrNull { it.id == body.str("id") } ?: return Reply.error(404, "website not found")
        w.blocked = body.bool("block") ?: w.blocked
        return Reply.ok(buildJsonObject { put("id", w.id); put("webUrl", w.webUrl); put("block", w.blocked); put("profileId", p.id) })
    }

    private fun upload(store: Store, call: Call, idField: String): Reply {
        val (fields, bytes) = multipart(call)
        val p = person(store, fields[idField]) ?: return notFound
        if (bytes.isEmpty()) return Reply.error(400, "upfile is required")
        p.avatarBytes = bytes
        p.avatarUrl = "http://${call.header("Host")}/map/v1/mobile/avatar/${Pictures.file(p.id)}"
        return Reply.ok()
    }

    override fun register(table: RouteTable) {
        val pc = "map/v1/mobile/parentcontrol"
        val pc2 = "map/v2/mobile/parentcontrol"
        val persona = "map/v1/mobile/persona"
        val persona2 = "map/v2/mobile/persona"

        // People lists and summaries
        table.get("$pc2/summary") { _, store ->
            Reply.ok(buildJsonObject {
                putJsonArray("profiles") {
                    people(store).values.toList().forEach { p ->
                        add(buildJsonObject {
                            put("profileId", p.id); put("name", p.name); put("avatarUrl", p.avatarUrl)
                            put("isBlocked", p.blocked); put("isScheduledBlocked", p.scheduledBlocked)
                            put("stations", stationsOf(p, ::stationFull))
                        })
                    }
                }
            })
        }
        table.get("$persona2/list") { _, store ->
            val list = people(store).values.toList()
            Reply.ok(buildJsonObject {
                put("count", "${list.size}")
                putJsonArray("personas") {
                    list.forEach { p ->
                        add(buildJsonObject {
                            put("personaId", p.id); put("id", p.id); put("name", p.name); put("avatarUrl", p.avatarUrl)
                            put("blocked", p.blocked); put("isScheduledBlocked", p.scheduledBlocked)
                            put("stations", stationsOf(p, ::stationPersona))
                        })
                    }
                }
            })
        }
        table.get("$pc2/profile/summary") { call, store ->
            val p = person(store, call.query["profileId"]) ?: return@get notFound
            Reply.ok(buildJsonObject {
                put("profileId", p.id); put("name", p.name); put("avatarUrl", p.avatarUrl)
                put("isBlocked", p.blocked); put("isScheduledBlocked", p.scheduledBlocked)
                put("stations", stationsOf(p, ::stationFull))
                put("timeLimitStatus", timeLimitStatus(p)); put("appCount", p.apps.size); put("webCount", p.webs.size)
                putJsonArray("speedtest") {
                    listOf(12.5, 30.0, 8.25).forEach { add(buildJsonObject { put("downloadRate", it); put("uploadRate", it / 2) }) }
                }
                putJsonObject("timeUsage") {
                    put("totalUsage", p.usage.sumOf { it.second }); put("type", call.query["type"].orEmpty())
                    putJsonArray("usage") {
                        p.usage.forEach { (name, minutes) -> add(buildJsonObject { put("name", name); put("duration", minutes) }) }
                    }
                }
            })
        }
        table.get("$persona2/profile/summary") { call, store ->
            val p = person(store, call.query["profileId"]) ?: return@get notFound
            Reply.ok(buildJsonObject {
                put("profileId", p.id); put("name", p.name); put("avatarUrl", p.avatarUrl)
                put("isBlocked", p.blocked); put("isScheduledBlocked", p.scheduledBlocked)
                put("stations", stationsOf(p, ::stationX)); put("timeLimitStatus", timeLimitStatus(p))
            })
        }

        // Add, rename and remove a person
        table.put("$pc/add") { call, store ->
            val body = call.obj()
            val ids = body["stations"]?.deviceIds().orEmpty()
            val p = add(store, body.str("name").orEmpty(), ids) ?: return@put Reply.error(400, "Name already exist")
            Reply.ok(buildJsonObject {
                put("profileId", p.id); put("name", p.name); put("userId", "user-1")
                putJsonArray("stations") { p.stations.forEach { add(buildJsonObject { put("deviceId", it) }) } }
            })
        }
        table.put("$persona/add") { call, store ->
            val body = call.obj()["persona"]?.jsonObject ?: JsonObject(emptyMap())
            val ids = body["stations"]?.deviceIds().orEmpty()
            val p = add(store, body.str("name").orEmpty(), ids, body.bool("blocked") ?: false)
                ?: return@put Reply.error(400, "Name already exist")
            Reply.ok(buildJsonObject {
                put("personaId", p.id); put("name", p.name); put("avatarUrl", ""); put("blocked", p.blocked)
                put("stations", stationsOf(p, ::stationPersona))
            })
        }
        table.post("$pc/edit") { call, store -> form(call).let { rename(store, person(store, it["profileId"]), it["name"]) } }
        table.post("$persona/edit") { call, store -> form(call).let { rename(store, person(store, it["id"]), it["name"]) } }
        table.delete("$pc/remove") { call, store -> remove(store, call.query["profileId"]) }
        table.delete("$persona/remove") { call, store -> remove(store, form(call)["id"]) }

        // Things of a person
        table.get("$pc/station/listAll") { _, store ->
            val free = freeThings(store)
            Reply.ok(buildJsonObject { put("count", free.size); putJsonArray("stations") { free.forEach { add(stationX(it)) } } })
        }
        table.get("$persona2/station/listAll") { _, store ->
            val free = freeThings(store)
            Reply.ok(buildJsonObject { put("count", free.size); putJsonArray("stations") { free.forEach { add(stationPersona(it)) } } })
        }
        table.get("$pc/station/list") { call, store ->
            val p = person(store, call.query["profileId"]) ?: return@get notFound
            Reply.ok(buildJsonObject { put("count", p.stations.size); put("stations", stationsOf(p, ::stationX)) })
        }
        table.get("$persona2/station/list") { call, store ->
            val p = person(store, call.query["id"]) ?: return@get notFound
            Reply.ok(buildJsonObject {
                put("personaId", p.id); put("name", p.name); put("blocked", p.blocked)
                put("stations", stationsOf(p, ::stationPersona))
            })
        }
        table.post("$pc/station/add") { call, store ->
            val body = call.obj()
            val p = person(store, body.str("profileId")) ?: return@post notFound
            body["stations"]?.deviceIds().orEmpty().filter { it !in p.stations }.forEach { p.stations += it }
            Reply.ok()
        }
        table.post("$persona/station/add") { call, store ->
            val body = call.obj()
            val p = person(store, body.str("id")) ?: return@post notFound
            body["stations"]?.deviceIds().orEmpty().filter { it !in p.stations }.forEach { p.stations += it }
            Reply.ok()
        }
        table.post("$pc/station/remove") { call, store ->
            val body = call.obj()
            val p = person(store, body.str("profileId")) ?: return@post notFound
            p.stations.removeAll(body["stations"]?.deviceIds().orEmpty().toSet())
            Reply.ok()
        }
        table.delete("$persona/station/remove") { call, store ->
            val body = call.obj()
            val p = person(store, body.str("id")) ?: return@delete notFound
            p.stations.removeAll(body["stations"]?.deviceIds().orEmpty().toSet())
            Reply.ok()
        }

        // Pause and resume, bedtime extension
        table.post("$pc/profile/block") { call, store ->
            val body = call.obj()
            val p = person(store, body.str("profileId")) ?: return@post notFound
            p.blocked = body.bool("block") ?: false
            if (!p.blocked) p.scheduledBlocked = false
            Reply.ok()
        }
        listOf("block" to true, "unblock" to false).forEach { (action, block) ->
            table.post("$persona/$action") { call, store ->
                // The block calls send {"id"} as JSON; the detail screen's toggle sends the same id as a form.
                val id = runCatching { call.obj().str("id") }.getOrNull() ?: form(call)["id"]
                val p = person(store, id) ?: return@post notFound
                p.blocked = block
                Reply.ok()
            }
        }
        table.post("$pc2/bedtime/extend") { call, store ->
            val body = call.obj()
            val p = person(store, body.str("profileId")) ?: return@post notFound
            p.extendedMinutes += body.int("extendMinute") ?: 0
            p.scheduledBlocked = false
            Reply.ok()
        }

        // Bedtime ranges
        table.get("$pc/bedtime/multiple") { call, store -> person(store, call.query["profileId"])?.let { Reply.ok(bedtimes(it)) } ?: notFound }
        table.get("$persona/bedtime/multiple") { call, store -> person(store, call.query["personaId"])?.let { Reply.ok(bedtimes(it)) } ?: notFound }
        table.post("$pc/bedtime/multiple/set") { call, store ->
            val body = call.obj()
            person(store, body.str("profileId"))?.let { setRange(it, body); Reply.ok() } ?: notFound
        }
        table.post("$persona/bedtime/multiple/set") { call, store ->
            val body = call.obj()
            person(store, body.str("personaId"))?.let { setRange(it, body); Reply.ok() } ?: notFound
        }
        table.post("$pc/bedtime/multiple/setall") { call, store ->
            val body = call.obj()
            person(store, body.str("profileId"))?.let { setAll(it, body); Reply.ok() } ?: notFound
        }
        table.post("$persona/bedtime/multiple/setall") { call, store ->
            val body = call.obj()
            person(store, body.str("personaId"))?.let { setAll(it, body); Reply.ok() } ?: notFound
        }
        table.delete("$pc/bedtime/multiple/remove") { call, store ->
            removeRange(person(store, call.query["profileId"]), call.query["id"]?.toIntOrNull(), call.query["idx"]?.toIntOrNull())
        }
        table.delete("$persona/bedtime/multiple/remove") { call, store ->
            val body = call.obj()
            removeRange(person(store, body.str("personaId")), body.int("id"), body.int("idx"))
        }
        listOf("$pc2/bedtime/multiple/all/remove" to "profileId", "$persona2/bedtime/multiple/all/remove" to "personaId").forEach { (path, key) ->
            table.delete(path) { call, store ->
                val p = person(store, call.query[key]) ?: return@delete notFound
                p.days.clear(); p.allEnable = false
                Reply.ok()
            }
        }

        // Restrictions, per person and by default
        table.get("$pc2/restrictions") { call, store -> person(store, call.query["profileId"])?.let { Reply.ok(restrictions(it)) } ?: notFound }
        table.get("$pc2/default/restrictions") { _, store -> Reply.ok(restrictions(defaults(store))) }
        listOf(
            "safesearch" to listOf("$pc/safesearch/set", "$pc2/default/safesearch/set"),
            "youtuberestriction" to listOf("$pc/youtuberestriction/set", "$pc2/default/youtuberestriction/set"),
            "icloudrelay" to listOf("$pc2/icloudrelay/set", "$pc2/default/icloudrelay/set"),
            "dnsoverhttps" to listOf("$pc2/dnsoverhttps/set", "$pc2/default/dnsoverhttps/set"),
        ).forEach { (key, paths) ->
            paths.forEach { path ->
                table.post(path) { call, store ->
                    val body = call.obj()
                    val p = if (path.contains("/default/")) defaults(store) else person(store, body.str("profileId")) ?: return@post notFound
                    p.restrictions[key] = body.bool("enable") ?: false
                    Reply.ok()
                }
            }
        }

        // Content categories
        table.get("$pc2/category/list") { call, store -> person(store, call.query["profileId"])?.let { Reply.ok(categories(it)) } ?: notFound }
        table.get("$pc2/default/category/list") { _, store -> Reply.ok(categories(defaults(store))) }
        listOf("$pc2/category/group/set", "$pc2/default/category/group/set").forEach { path ->
            table.post(path) { call, store ->
                val body = call.obj()
                val p = if (path.contains("/default/")) defaults(store) else person(store, body.str("profileId")) ?: return@post notFound
                val group = body.str("group").orEmpty().uppercase()
                val blocked = GROUPS[group] ?: return@post Reply.error(400, "unknown group")
                p.group = group
                p.blockedCategories.clear(); p.blockedCategories += blocked
                Reply.ok()
            }
        }
        listOf("$pc/category/set", "$pc2/default/category/set").forEach { path ->
            table.post(path) { call, store ->
                val body = call.obj()
                val p = if (path.contains("/default/")) defaults(store) else person(store, body.str("profileId")) ?: return@post notFound
                val cid = body.str("id")?.toIntOrNull() ?: return@post Reply.error(400, "unknown category")
                if (body.bool("block") == true) p.blockedCategories += cid else p.blockedCategories -= cid
                p.group = "U"
                Reply.ok()
            }
        }

        // Apps
        table.get("$pc/app") { call, store -> person(store, call.query["profileId"])?.let { Reply.ok(apps(it.apps)) } ?: notFound }
        table.get("$pc2/default/app") { _, store -> Reply.ok(apps(defaults(store).apps)) }
        listOf("$pc/app/search", "$pc2/default/app/search").forEach { path ->
            table.get(path) { call, _ ->
                val keyword = call.query["keyword"].orEmpty()
                Reply.ok(apps(CATALOG.filter { it.name.contains(keyword, ignoreCase = true) }))
            }
        }
        table.post("$pc/app/set") { call, store ->
            val body = call.obj()
            person(store, body.str("profileId"))?.let { setApp(it, body) } ?: notFound
        }
        table.post("$pc2/default/app/set") { call, store -> setApp(defaults(store), call.obj()) }
        table.delete("$pc/app/remove") { call, store ->
            val p = person(store, call.query["profileId"]) ?: return@delete notFound
            if (p.apps.removeIf { it.id == call.query["aid"] }) Reply.ok() else Reply.error(404, "app not found")
        }
        table.delete("$pc2/default/app/remove") { call, store ->
            if (defaults(store).apps.removeIf { it.id == call.query["aid"] }) Reply.ok() else Reply.error(404, "app not found")
        }

        // Websites
        table.get("$pc/web/list") { call, store -> person(store, call.query["profileId"])?.let { Reply.ok(webs(it)) } ?: notFound }
        table.get("$pc2/default/web/list") { _, store -> Reply.ok(webs(defaults(store))) }
        table.put("$pc/web/add") { call, store ->
            val body = call.obj()
            person(store, body.str("profileId"))?.let { addWeb(store, it, body) } ?: notFound
        }
        table.put("$pc2/default/web/add") { call, store -> addWeb(store, defaults(store), call.obj()) }
        table.post("$pc/web/set") { call, store ->
            val body = call.obj()
            person(store, body.str("profileId"))?.let { setWeb(it, body) } ?: notFound
        }
        table.post("$pc2/default/web/set") { call, store -> setWeb(defaults(store), call.obj()) }
        table.delete("$pc/web/remove") { call, store ->
            val p = person(store, call.query["profileId"]) ?: return@delete notFound
            if (p.webs.removeIf { it.id == call.query["id"] }) Reply.ok() else Reply.error(404, "website not found")
        }
        table.delete("$pc2/default/web/remove") { call, store ->
            if (defaults(store).webs.removeIf { it.id == call.query["id"] }) Reply.ok() else Reply.error(404, "website not found")
        }

        // Avatars
        table.post("$pc/avatar/upload") { call, store -> upload(store, call, "profileId") }
        table.post("$persona/avatar/upload") { call, store -> upload(store, call, "personaId") }
        table.get("map/v1/mobile/avatar/{file}") { call, store -> Reply.image(person(store, Pictures.id(call.params["file"]))?.avatarBytes) }
    }
}
