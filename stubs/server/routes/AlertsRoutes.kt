/*
 * STAND-IN SERVER ROUTES (not part of the app): the alerts endpoints of com.bradavo.alerts
 * (AlertsRepository / alerts/repo/Endpoints.kt): the notification list (all, or of one alarm type),
 * mark read (one or all), delete (one or all), the top virus info, and adding a security alert to
 * the trusted list (kept by SecurityRoutes). The alerts are kept in the store in their order, newest
 * first; an unknown notifId is answered with BaseError.
 */
package stubs.server.routes

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import stubs.server.Reply
import stubs.server.RouteTable
import stubs.server.Routes
import stubs.server.Store

object AlertsRoutes : Routes {
    /**
     * One notification. [alarmType] is its security or parental alarm's type (AV, IPS, WG; AVC, WCF,
     * KF), which the list's type filter matches; [alarm] that alarm's fields.
     */
    class Alert(
        val notifId: String, val type: String, val alarmType: String, val alarm: Map<String, String>,
        val timestamp: Long = System.currentTimeMillis(), @Volatile var isRead: Boolean = false, val text: String = "",
    )

    /** The virus families the top virus info names (an AV alarm's message is "a.b.<family>.c"). */
    val TOP_VIRUSES = mapOf("Emotet" to "A banking trojan that spreads by e-mail.", "Mirai" to "A worm that enlists devices in a botnet.")

    fun alerts(store: Store): MutableList<Alert> = store.list("alerts.alerts")

    /** A security alarm of [alarmType] (AV, IPS, WG) on [device], put first in the list. */
    fun addSecurityAlert(
        store: Store, alarmType: String, message: String, signatureId: String, device: String = "Laptop",
        url: String = "", action: String = "BLOCK",
    ): Alert = add(store, "SECURITY_ALARM", alarmType, mapOf(
        "type" to alarmType, "targetStaName" to device, "action" to action, "message" to message, "url" to url,
        "signatureId" to signatureId, "sourceIp" to "203.0.113.7", "profileName" to "", "file" to "", "categoryName" to "",
    ))

    /** A parental control alarm of [alarmType] (AVC, WCF, KF) for [person], put first in the list. */
    fun addParentalAlert(store: Store, alarmType: String, person: String, appName: String = "", webDomain: String = ""): Alert =
        add(store, "PARENTAL_ALARM", alarmType, mapOf(
            "type" to alarmType, "targetStaName" to "Phone", "appName" to appName, "webDomain" to webDomain,
            "action" to "BLOCK", "profileName" to person, "categoryName" to "",
        ))

    private fun add(store: Store, type: String, alarmType: String, alarm: Map<String, String>): Alert {
        val id = "notif-" + store.get("alerts.nextId") { AtomicInteger(1) }.getAndIncrement()
        return Alert(id, type, alarmType, alarm).also { alerts(store).add(0, it) }
    }

    override fun seed(store: Store) {
        store.put("alerts.nextId", AtomicInteger(1))
        addParentalAlert(store, "AVC", "Alex", appName = "TikTok")
        addSecurityAlert(store, "AV", "Win.Trojan.Emotet.A", "sig-1001")
    }

    private fun json(a: Alert) = buildJsonObject {
        put("notifId", a.notifId); put("type", a.type); put("text", a.text); put("isRead", a.isRead)
        put("created", a.timestamp); put("timestamp", a.timestamp); put("imageUrl", ""); put("targetUrl", "")
        val key = if (a.type == "SECURITY_ALARM") "securityAlarm" else "parentalAlarm"
        put(key, JsonObject(a.alarm.mapValues { kotlinx.serialization.json.JsonPrimitive(it.value) }))
    }

    private fun notFound(id: String?) = Reply.error(404, "Notification can not be found: $id")

    override fun register(table: RouteTable) {
        table.get("map/v2/mobile/notification") { call, store ->
            val type = call.query["type"].orEmpty()
            val list = alerts(store).filter { type.isEmpty() || it.alarmType.equals(type, true) }
            Reply.ok(buildJsonObject {
                put("total", list.size); put("from", 0); put("size", list.size)
                put("unreadCount", list.count { !it.isRead })
                putJsonArray("datas") { list.forEach { add(json(it)) } }
            })
        }
        table.post("map/v1/mobile/notification/read") { call, store ->
            val id = call.obj()["notifId"]?.jsonPrimitive?.content
            val alert = alerts(store).firstOrNull { it.notifId == id } ?: return@post notFound(id)
            alert.isRead = true
            Reply.ok()
        }
        table.post("map/v1/mobile/notification/read/all") { _, store ->
            alerts(store).forEach { it.isRead = true }
            Reply.ok()
        }
        table.delete("map/v2/mobile/notification/remove") { call, store ->
            val id = call.query["notifId"]
            if (!alerts(store).removeIf { it.notifId == id }) return@delete notFound(id)
            Reply.ok()
        }
        table.delete("map/v2/mobile/notification/remove/all") { _, store ->
            alerts(store).clear()
            Reply.ok()
        }
        table.get("map/v3/mobile/security/virusinfo/top") { _, _ ->
            Reply.ok(buildJsonObject {
                put("virusInfos", buildJsonArray {
                    TOP_VIRUSES.forEach { (name, desc) -> add(buildJsonObject { put("virusFamilyName", name); put("description", desc) }) }
                })
            })
        }
        table.post("map/v2/mobile/security/log/whitelist/add") { call, store ->
            val body = call.obj()
            fun field(name: String) = body[name]?.jsonPrimitive?.content.orEmpty()
            val trusted = SecurityRoutes.trusted(store)
            if (trusted.none { it.signatureId == field("signatureId") }) {
                trusted += SecurityRoutes.Trusted(field("signatureId"), field("message").ifEmpty { field("url") }, field("type"))
            }
            Reply.ok()
        }
    }
}
