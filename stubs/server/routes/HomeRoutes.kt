/*
 * STAND-IN SERVER ROUTES (not part of the app): the endpoints of com.bradavo.home (HomeRepository /
 * home/repo/Endpoints.kt) on base_url and apigee_base_url: the dashboard and the data behind it,
 * router onboarding (factory info, secure onboarding), the primary Wi-Fi update and adding a
 * satellite. Each account's home (its router, devices, satellites) is kept in the store,
 * keyed by the account's token; a token the stand-in has not seen gets an empty home with no
 * router. The network map lists the satellites as the equipment routes leave them
 * (NetworkRoutes.satellites: the names given there, the removed left out). The dashboard answers
 * with the token's account (as settings keep it) and the alerts, people, places and things (those
 * online) those routes hold; CIEPinstalled and CIESinstalled say
 * whether the home's router has the experience and security apps (app-1, app-2) installed, as
 * NetworkRoutes keeps them (the seeded router has both); the seeded router model offers Alexa and
 * SmartThings, split SSIDs and the router features the screens check (priorities, default
 * restrictions and their rows, time limits, WPS, reboot, LEDs), while the flags that hide or swap
 * screens (bwShapingOn, isZyxelDevice, the smb ones) stay off. Routers that can be onboarded are the factory
 * list below; an unknown MAC/serial pair or a wrong account number is answered with BaseError.
 */
package stubs.server.routes

import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import stubs.server.Call
import stubs.server.Reply
import stubs.server.RouteTable
import stubs.server.Routes
import stubs.server.Store

object HomeRoutes : Routes {
    /** A router that leaves the factory: its label (MAC, serial, FSAN) and, if secure, the account number. */
    class FactoryRouter(val mac: String, val serial: String, val model: String, val account: String? = null)

    /** One account's home as the stand-in holds it. */
    class Home {
        var routerOnboarded = false
        /** false: the router is another maker's, reached through the Apigee calls (ApigeeRoutes). */
        var bradavoDevice = true
        var routerId = ""
        var macAddr = ""
        var serialNumber = ""
        var modelNumber = ""
        var ssid = ""
        var password = ""
        var encryptionType = 1
        var placeName = ""
        val devices = CopyOnWriteArrayList<String>()
        /** Satellites added: each the JSON body the app sent (rgRouterId, macAddr, fsn, sn, name). */
        val satellites = CopyOnWriteArrayList<JsonObject>()
    }

    /** The seeded account's onboarded router. */
    val SEEDED = FactoryRouter("AA:BB:CC:DD:EE:01", "CXNK00000001", "GS7")
    /** A new router on the shelf, onboarded with its label alone. */
    val NEW_ROUTER = FactoryRouter("AA:BB:CC:DD:EE:02", "CXNK00000002", "U6X")
    /** A new router that needs the subscriber's account number (secure onboarding). */
    val SECURE_ROUTER = FactoryRouter("AA:BB:CC:DD:EE:03", "CXNK00000003", "U6E", account = "1001")
    const val ORG_ID = "org-1"
    const val DEVICE_ID = "device-1"

    /** Tokens of the seeded account: AppRule.loginUser's and the one AuthRoutes' login gives. */
    private val SEEDED_TOKENS = listOf("token-1", "token-u-user")

    fun homes(store: Store): MutableMap<String, Home> = store.get("home.homes") { ConcurrentHashMap<String, Home>() }

    /** The home of the account a call is made for (Authorization, or the Apigee access token). */
    fun home(store: Store, call: Call): Home {
        val token = call.header("Authorization")?.removePrefix("Bearer ")
            ?: call.header("X-Bradavo-Accesstoken")?.replaceFirst("access-", "token-")
            ?: ""
        return homes(store).getOrPut(token) { Home() }
    }

    /** The account a call is made for: the seeded tokens' is the one settings edit, another token's its signed-up account (which keeps the token when settings change its email). */
    fun account(store: Store, call: Call): JsonObject? {
        val token = call.header("Authorization")?.removePrefix("Bearer ")
        return if (token in SEEDED_TOKENS) SettingsRoutes.account(store)
        else AuthRoutes.accounts(store).values.firstOrNull { AuthRoutes.token(it) == token }
    }

    /** The seeded account's home. */
    fun seededHome(store: Store): Home = homes(store).getValue(SEEDED_TOKENS.first())

    override fun seed(store: Store) {
        val home = Home().apply {
            onboard(this, SEEDED)
            ssid = "Home"; password = "Passw0rd1"; placeName = "Living room"
            devices += listOf("Phone", "Laptop", "TV")
        }
        SEEDED_TOKENS.forEach { homes(store)[it] = home }
    }

    private fun onboard(home: Home, router: FactoryRouter) {
        home.routerOnboarded = true
        home.routerId = "router-" + router.serial.takeLast(2)
        home.macAddr = router.mac
        home.serialNumber = router.serial
        home.modelNumber = router.model
    }

    private fun factory(mac: String, serial: String) = listOf(SEEDED, NEW_ROUTER, SECURE_ROUTER)
        .firstOrNull { it.mac.equals(mac.replace(":", "").chunked(2).joinToString(":"), true) && it.serial.equals(serial, true) }

    private fun setupResponse(home: Home, secure: Boolean) = buildJsonObject {
        put("routerId", home.routerId); put("secureOnboarding", secure); put("isBradavoDevice", home.bradavoDevice)
        put("orgId", ORG_ID); put("spid", AuthRoutes.SPID); put("serviceProviderName", "Home ISP"); put("referrer", "")
    }

    private fun routerJson(store: Store, home: Home) = buildJsonObject {
        put("routerId", home.routerId); put("routerName", NetworkRoutes.routerName(store, home)); put("macAddr", home.macAddr)
        put("fsanSerialNumber", home.serialNumber); put("modelNumber", home.modelNumber); put("status", "GOOD")
        put("type", "RG"); put("isp", "Home ISP")
        putJsonArray("devices") {
            home.devices.forEachIndexed { i, name ->
                add(buildJsonObject {
                    put("deviceId", "dev-$i"); put("name", name); put("ipAddress", "192.0.2.${10 + i}"); put("ifType", "wifi"); put("type", 1)
                })
            }
        }
    }

    override fun register(table: RouteTable) {
        table.get("map/v2/mobile/dashboard") { call, store ->
            val home = home(store, call)
            Reply.ok(buildJsonObject {
                put("routerOnboarded", home.routerOnboarded); put("status", if (home.routerOnboarded) "good" else "")
                put("spid", AuthRoutes.SPID); put("notifUnreadCount", AlertsRoutes.alerts(store).count { !it.isRead })
                val apps = NetworkRoutes.net(store).installed[home.routerId].orEmpty()
                put("CIEPinstalled", "app-1" in apps); put("CIESinstalled", "app-2" in apps)
                val people = PeopleRoutes.people(store).values.map { it.name }
                putJsonArray("peopleList") { people.forEach { add(kotlinx.serialization.json.JsonPrimitive(it)) } }
                put("peoplesCount", people.size)
                val places = PlacesRoutes.places(store).values.map { it.name }
                putJsonArray("placeList") { places.forEach { add(kotlinx.serialization.json.JsonPrimitive(it)) } }
                put("placesCount", places.size)
                put("thingsCount", ThingsRoutes.devices(store).values.count { it.online })
                put("upTime", 86_400); put("lastLogin", System.currentTimeMillis()); put("lastFcmUpdate", System.currentTimeMillis())
                val account = account(store, call)
                fun field(key: String) = account?.get(key)?.jsonPrimitive?.content.orEmpty()
                putJsonObject("user") {
                    put("firstName", field("firstName")); put("lastName", field("lastName")); put("email", field("email"))
                    put("deviceId", DEVICE_ID); put("id", "user-1")
                    put("avatarURL", SettingsRoutes.avatarUrl(store, account))
                }
            })
        }
        table.get("map/v2/mobile/device/type/list") { _, _ ->
            Reply.ok(buildJsonObject {
                putJsonArray("categories") {
                    listOf("Phone", "Computer", "TV", "Tablet").forEachIndexed { i, n -> add(buildJsonObject { put("name", n); put("type", i + 1) }) }
                }
            })
        }
        table.get("map/v1/mobile/feature/availability") { call, store ->
            val seeded = home(store, call) === seededHome(store)
            Reply.ok(buildJsonObject {
                put("satellite", true); put("wifi6", true); put("speedTestType", "router"); put("splitSsid", seeded); put("speedtestByCountry", seeded)
                listOf("qosService", "defaultRestriction", "safeSearch", "youtubeRestriction", "DoH", "icloudrelay", "timeLimit", "wps", "reboot", "ledOnOff", "ledDimming")
                    .forEach { put(it, seeded) }
            })
        }
        table.get("map/v1/mobile/application/id") { _, _ ->
            Reply.ok(buildJsonObject {
                putJsonArray("apps") {
                    add(buildJsonObject { put("id", "app-1"); put("name", "CIEP"); put("customName", "Experience"); put("status", "active") })
                    add(buildJsonObject { put("id", "app-2"); put("name", "CIES"); put("customName", "Security"); put("status", "active") })
                    add(buildJsonObject { put("id", "app-3"); put("name", "alexa"); put("customName", "Alexa"); put("status", "active") })
                    add(buildJsonObject { put("id", "3"); put("name", "sthub"); put("customName", "SmartThings"); put("status", "active") })
                }
                put("total", 4)
            })
        }
        table.get("map/v1/mobile/app/menu/list") { call, store ->
            Reply.ok(buildJsonObject {
                putJsonArray("menu") {
                    add(buildJsonObject {
                        put("model", home(store, call).modelNumber)
                        putJsonArray("visible") { listOf("networks", "speedtest", "networkusage", "CIEP", "CIES", "alexa", "sthub").forEach { add(kotlinx.serialization.json.JsonPrimitive(it)) } }
                        putJsonArray("hidden") {}
                    })
                }
            })
        }
        table.get("map/v2/mobile/router/map") { call, store ->
            val home = home(store, call)
            Reply.ok(buildJsonObject {
                putJsonArray("routers") {
                    if (home.routerOnboarded) add(routerJson(store, home))
                    NetworkRoutes.satellites(store, home).forEach { (id, sat, name) ->
                        add(buildJsonObject {
                            put("routerId", id); put("routerName", name)
                            put("macAddr", sat["macAddr"]!!.jsonPrimitive.content); put("fsanSerialNumber", sat["fsn"]!!.jsonPrimitive.content)
                            put("status", "GOOD"); put("type", "satellite")
                            putJsonObject("connectedTo") { put("routerId", home.routerId); put("routerMac", home.macAddr); put("interface", "wifi") }
                        })
                    }
                }
            })
        }
        // Onboarding with the router's label (Apigee).
        table.post("v1/map/ciq/router/factoryinfo/send") { call, store ->
            val form = form(call)
            val router = factory(form["macAddress"].orEmpty(), form["serialNumber"].orEmpty())
                ?: return@post Reply.error(500, "Invalid macAddress or serialNumber")
            val home = home(store, call)
            if (router.account != null) return@post Reply.ok(setupResponse(home, secure = true))
            onboard(home, router)
            Reply.ok(setupResponse(home, secure = false))
        }
        // Secure onboarding: the label plus the subscriber's account number.
        table.post("map/v2/mobile/router/secure/onboarding/send") { call, store ->
            val form = form(call)
            val router = factory(form["macAddress"].orEmpty(), form["serialNumber"].orEmpty())
                ?: return@post Reply.error(500, "Invalid macAddress or serialNumber")
            if (router.account != form["account"]) return@post Reply.error(404, "No accont found for this number")
            val home = home(store, call)
            onboard(home, router)
            Reply.ok(setupResponse(home, secure = false))
        }
        table.post("map/v2/mobile/router/update") { call, store ->
            val body = call.obj()
            val home = home(store, call)
            if (body["routerId"]?.jsonPrimitive?.content != home.routerId) return@post Reply.error(404, "Router not found")
            home.ssid = body["ssid"]!!.jsonPrimitive.content
            home.password = body["password"]?.jsonPrimitive?.content.orEmpty()
            home.encryptionType = body["encryptionType"]?.jsonPrimitive?.int ?: home.encryptionType
            home.placeName = body["placeName"]?.jsonPrimitive?.content.orEmpty()
            if (home.placeName.isNotEmpty()) PlacesRoutes.moveRouter(store, home.routerId, home.placeName)
            Reply.ok()
        }
        table.post("map/v2/mobile/router/satellite/add") { call, store ->
            val body = call.obj()
            val home = home(store, call)
            if (body["rgRouterId"]?.jsonPrimitive?.content != home.routerId) return@post Reply.error(404, "Router not found")
            home.satellites += body
            Reply.ok()
        }
        // Device details of a router that is not a Bradavo device (Apigee).
        table.get("v1/csc/device/status") { call, store ->
            val home = home(store, call)
            Reply.ok(buildJsonObject {
                put("status", if (home.routerOnboarded) "Online" else "Offline"); put("tr69Online", "true")
                put("serialNumber", call.query["serialNumber"].orEmpty()); putJsonObject("connectivityStatus") { put("Uptime", "86400") }
            })
        }
        table.get("v1/csc/device/client/all") { call, store ->
            Reply.ok(buildJsonArray {
                home(store, call).devices.forEachIndexed { i, name ->
                    add(buildJsonObject { put("HostName", name); put("MACAddress", "02:00:00:00:00:%02x".format(i)); put("Status", "Online") })
                }
            })
        }
    }

    private fun form(call: Call): Map<String, String> = call.body.split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }
}
