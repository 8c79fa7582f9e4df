/*
 * STAND-IN SERVER ROUTES (not part of the app): the endpoints of com.bradavo.settings
 * (SettingsRepository / settings/repo/Endpoints.kt): the provider's support info, the secondary
 * admins (list, invite, resend, delete), the own account (update, avatar upload, remove) and the
 * alert (notification) settings (list, update one, reset to defaults). The locale is AuthRoutes'.
 * The account is the caller's (HomeRoutes.account: the seeded one for the seeded tokens, else the
 * signed-up account of the token, which it keeps when its email changes) as AuthRoutes keeps it;
 * admins and alert settings are kept in the store, so each change reads back. An admin email that
 * is already invited, an email another account has, or an unknown admin or alert is answered with
 * BaseError. Each account's uploaded avatar (multipart "upfile") is kept by the token the account keeps
 * and served (image/jpeg) at the filePath handed out, "map/v1/mobile/account/image/avatar/<userId>.<version>.jpg"
 * (a new address each upload, stubs.server.Pictures), which the dashboard answers the account as its avatarURL.
 */
package stubs.server.routes

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import stubs.server.Pictures
import stubs.server.Reply
import stubs.server.RouteTable
import stubs.server.Routes
import stubs.server.Store

object SettingsRoutes : Routes {
    /** A secondary admin: "PENDING" until the invite is accepted; [invites] counts the invites sent. */
    class Admin(val firstName: String, val lastName: String, val email: String, var status: String, val created: Long) {
        @Volatile var invites = 1
    }

    /** One alert category as the app lists it; [default] is what a reset puts back. */
    class Alert(val category: String, val operation: String, val pllGrouping: String, val displayName: String, val default: Boolean) {
        @Volatile var isEnabled = default
    }

    /** The provider's support contacts (spid AuthRoutes.SPID). */
    val SUPPORT = buildJsonObject {
        put("spid", AuthRoutes.SPID); put("companyName", "Home ISP"); put("companyAddress", "1 Main Street")
        put("supportPhoneNumber", "+1 555 0100"); put("supportEmail", "support@isp.example")
        put("supportUrl", "https://support.isp.example"); put("billingUrl", "https://billing.isp.example")
        put("created", 1_700_000_000_000); put("updated", 1_700_000_000_000)
    }

    fun admins(store: Store): MutableList<Admin> = store.list("settings.admins")
    fun alerts(store: Store): MutableList<Alert> = store.list("settings.alerts")
    /** The email of the seeded tokens' account in AuthRoutes.accounts ("" once removed). */
    fun accountEmail(store: Store): String = store.get("settings.accountEmail") { AuthRoutes.EMAIL }
    fun account(store: Store): JsonObject? = AuthRoutes.accounts(store)[accountEmail(store)]
    /** An account's avatar: the bytes of its last upload and the address they are served at. */
    class Avatar(val bytes: ByteArray, val url: String)
    /** Each account's avatar, by the user id of the token the account keeps (AuthRoutes.token). */
    fun avatars(store: Store): MutableMap<String, Avatar> = store.get("settings.avatars") { ConcurrentHashMap<String, Avatar>() }
    private fun avatarId(account: JsonObject) = AuthRoutes.token(account).removePrefix("token-")
    /** Bytes of [account]'s last avatar upload (the seeded tokens' account unless told). */
    fun avatarBytes(store: Store, account: JsonObject? = account(store)): ByteArray =
        account?.let { avatars(store)[avatarId(it)]?.bytes } ?: ByteArray(0)
    /** Where [account]'s last avatar upload is served ("" before one). */
    fun avatarUrl(store: Store, account: JsonObject? = account(store)): String = account?.let { avatars(store)[avatarId(it)]?.url }.orEmpty()

    override fun seed(store: Store) {
        alerts(store) += listOf(
            Alert("network", "device_joined", "<App Name>", "New device joined", true),
            Alert("network", "router_offline", "<App Name>", "Router offline", true),
            Alert("people", "bedtime", "People", "Bedtime started", false),
            Alert("security", "vpn_detection", "Security", "VPN detected", false),
        )
    }

    private fun adminJson(a: Admin) = buildJsonObject {
        put("id", "admin-" + a.email.substringBefore('@')); put("firstName", a.firstName); put("lastName", a.lastName)
        put("email", a.email); put("status", a.status); put("created", a.created)
    }

    private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull.orEmpty()

    override fun register(table: RouteTable) {
        table.get("map/v2/mobile/support/info") { call, _ ->
            if (call.query["spid"] != AuthRoutes.SPID) return@get Reply.error(404, "No support info for this provider")
            Reply.ok(SUPPORT)
        }
        table.get("map/v3/mobile/account/secondary") { _, store ->
            Reply.ok(buildJsonObject { putJsonArray("users") { admins(store).forEach { add(adminJson(it)) } } })
        }
        table.post("map/v3/mobile/account/secondary") { call, store ->
            val body = call.obj()
            val email = body.str("email")
            if (admins(store).any { it.email.equals(email, true) }) return@post Reply.error(409, "Admin already invited")
            val admin = Admin(body.str("firstName"), body.str("lastName"), email, "PENDING", System.currentTimeMillis())
            admins(store) += admin
            Reply.ok(adminJson(admin))
        }
        table.put("map/v3/mobile/account/secondary/reinvite") { call, store ->
            val admin = admins(store).firstOrNull { it.email == call.obj().str("email") }
                ?: return@put Reply.error(404, "No such admin")
            admin.invites++
            Reply.ok()
        }
        table.delete("map/v3/mobile/account/secondary") { call, store ->
            if (!admins(store).removeIf { it.email == call.query["email"] }) return@delete Reply.error(404, "No such admin")
            Reply.ok()
        }
        table.post("map/v2/mobile/account/update") { call, store ->
            val body = call.obj()
            val email = body.str("email")
            val accounts = AuthRoutes.accounts(store)
            val account = HomeRoutes.account(store, call) ?: return@post Reply.error(404, "No such account")
            val old = account.str("email")
            if (email != old && accounts.containsKey(email)) return@post Reply.error(409, "Email already in use")
            accounts.remove(old)
            accounts[email] = buildJsonObject {
                put("email", email); put("password", body.str("password"))
                put("firstName", body.str("firstName")); put("lastName", body.str("lastName"))
                put("fcmToken", body.str("fcmToken")); put("token", AuthRoutes.token(account))
            }
            if (old == accountEmail(store)) store.put("settings.accountEmail", email)
            Reply.ok(buildJsonObject { put("errorType", ""); put("errorDesc", "") })
        }
        table.post("map/v1/mobile/account/image/avatar/upload") { call, store ->
            val account = HomeRoutes.account(store, call) ?: return@post Reply.error(404, "No such account")
            val bytes = PeopleRoutes.multipart(call).second
            if (bytes.isEmpty()) return@post Reply.error(400, "upfile is required")
            val id = avatarId(account)
            avatars(store)[id] = Avatar(bytes, "http://${call.header("Host")}/map/v1/mobile/account/image/avatar/${Pictures.file(id)}")
            Reply.ok(buildJsonObject { put("filePath", avatarUrl(store, account)) })
        }
        table.delete("map/v1/mobile/account/user/remove") { call, store ->
            val account = HomeRoutes.account(store, call) ?: return@delete Reply.error(404, "No such account")
            val email = account.str("email")
            AuthRoutes.accounts(store).remove(email)
            avatars(store).remove(avatarId(account))
            if (email == accountEmail(store)) store.put("settings.accountEmail", "")
            Reply.ok()
        }
        table.get("map/v2/mobile/notification/enabled/list") { _, store ->
            Reply.ok(buildJsonObject {
                putJsonArray("response") {
                    alerts(store).forEach { a ->
                        add(buildJsonObject {
                            put("category", a.category); put("operation", a.operation); put("pllGrouping", a.pllGrouping)
                            put("displayName", a.displayName); put("isEnabled", a.isEnabled)
                        })
                    }
                }
            })
        }
        table.post("map/v2/mobile/notification/enabled/update") { call, store ->
            val body = call.obj()
            val alert = alerts(store).firstOrNull { it.category == body.str("category") && it.operation == body.str("operation") }
                ?: return@post Reply.error(404, "No such alert")
            alert.isEnabled = body.str("isEnabled").toBoolean()
            Reply.ok()
        }
        table.delete("map/v2/mobile/notification/reset/default") { _, store ->
            alerts(store).forEach { it.isEnabled = it.default }
            Reply.ok()
        }
        table.get("map/v1/mobile/account/image/avatar/{file}") { call, store -> Reply.image(avatars(store)[Pictures.id(call.params["file"])]?.bytes) }
    }
}
