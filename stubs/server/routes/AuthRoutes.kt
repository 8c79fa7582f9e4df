/*
 * STAND-IN SERVER ROUTES (not part of the app): the sign-in endpoints of com.bradavo.auth
 * (AuthRepository / Endpoints.kt). Accounts that sign-up adds are kept in the store and are the
 * ones the token (login) route accepts; a wrong password or an unknown email gets a BaseError body.
 * Each account keeps a token of its own (its home's key), unique even where two emails share a name part.
 */
package stubs.server.routes

import java.net.URLDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.server.Call
import stubs.server.Reply
import stubs.server.RouteTable
import stubs.server.Routes
import stubs.server.Store

object AuthRoutes : Routes {
    /** The seeded account (login works without a sign-up first). */
    const val EMAIL = "user@example.com"
    const val PASSWORD = "Passw0rd!"
    const val SPID = "sp-1"

    /** email -> the account body the app sent (JSON object with email, password, firstName, lastName). */
    fun accounts(store: Store): MutableMap<String, JsonObject> = store.get("auth.accounts") { java.util.concurrent.ConcurrentHashMap<String, JsonObject>() }

    /** The emails that asked for a password reset. */
    fun resets(store: Store): MutableList<String> = store.list("auth.resets")

    override fun seed(store: Store) {
        accounts(store)[EMAIL] = buildJsonObject {
            put("email", EMAIL); put("password", PASSWORD); put("firstName", "Sam"); put("lastName", "User")
        }
    }

    override fun register(table: RouteTable) {
        table.put("map/v1/mobile/account/add") { call, store ->
            val body = call.obj()
            val email = body["email"]!!.jsonPrimitive.content
            if (accounts(store).containsKey(email)) return@put Reply.error(409, "User already registered")
            // A token another account keeps (same name part, or an email it gave up) is not shared: the new account keeps its own.
            var token = token(email); var n = 1
            while (accounts(store).values.any { token(it) == token }) token = token(email) + "-" + ++n
            accounts(store)[email] = JsonObject(body + ("token" to JsonPrimitive(token)))
            Reply.ok(buildJsonObject {
                put("userId", token.removePrefix("token-")); put("deviceId", "device-1"); put("email", email)
                put("firstName", body["firstName"]!!.jsonPrimitive.content); put("lastName", body["lastName"]!!.jsonPrimitive.content)
            })
        }
        table.post("v1/ciq/authentication/token") { call, store ->
            val form = form(call)
            val email = form["email"].orEmpty()
            val account = accounts(store)[email] ?: return@post Reply.error(404, "User not registered")
            if (account["password"]!!.jsonPrimitive.content != form["password"]) return@post Reply.error(400, "Invalid email or password")
            // The token the account keeps (its home's key), also after its email changed.
            val token = token(account)
            val userId = token.removePrefix("token-")
            Reply.ok(buildJsonObject {
                put("access_token", "access-$userId"); put("token", token)
                put("email", email); put("userId", userId); put("deviceId", "device-1")
                put("spid", SPID); put("spId", SPID); put("locale", "en_US"); put("referrer", ""); put("orgId", "org-1")
                // The account's router: the app's own unless its home says another maker's (Apigee).
                put("isBradavoDevice", HomeRoutes.homes(store)[token]?.bradavoDevice ?: true)
            })
        }
        table.post("map/v1/mobile/account/reset") { call, store ->
            resets(store) += form(call)["email"].orEmpty()
            Reply.ok()
        }
        table.get("map/v1/mobile/whitelabel/info") { call, _ ->
            Reply.ok(buildJsonObject {
                put("spId", call.query["spId"].orEmpty()); put("appName", "Home Wi-Fi"); put("appIcon", "")
                put("isActive", true)
                put("theme", buildJsonObject { put("primaryColor", "#1F5FAA"); put("secondaryColor", "#FFFFFF"); put("logo", "") })
            })
        }
        table.post("map/v2/mobile/setting/locale") { call, store ->
            store.put("auth.locale", call.obj()["locale"]!!.jsonPrimitive.content)
            Reply.ok()
        }
        table.get("v1/ciq/device/router/subscriber") { call, store ->
            val serial = HomeRoutes.homes(store)["token-${call.query["userId"].orEmpty()}"]?.serialNumber.orEmpty()
            Reply.ok(buildJsonObject {
                put("subscriberId", "sub-${call.query["userId"].orEmpty()}"); put("fsan", serial); put("orgId", "org-1"); put("spId", SPID)
            })
        }
    }

    private fun userId(email: String) = "u-" + email.substringBefore('@')
    /** The token the sign-up of [email] makes. */
    fun token(email: String) = "token-" + userId(email)
    /** The token [account] keeps, the one the login gives: its sign-up email's, kept when settings change the email. */
    fun token(account: JsonObject): String =
        account["token"]?.jsonPrimitive?.content?.takeIf { it.isNotEmpty() } ?: token(account["email"]!!.jsonPrimitive.content)

    private fun form(call: Call): Map<String, String> = call.body.split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }
}
