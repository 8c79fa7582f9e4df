/*
 * STAND-IN SERVER ROUTES (not part of the app): the Apigee/CSC endpoints of com.bradavo.networks
 * (NetworkRepository's apigee* members, runSpeedTest/runSpeedTestResults; networks/repo/Endpoints.kt)
 * on apigee_base_url, used when the household's router is not the app's own (the user record's
 * isBradavoDevice false; HomeRoutes.Home.bradavoDevice). The router is the one a home holds under
 * that serial number: its device info comes from the home, and this file keeps its Wi-Fi networks
 * (the SSID pool with their passphrases, the first one starting as the home's SSID and password),
 * its reboots and its speed and latency test results, so that each change reads back. A speed test
 * run answers with the figures in [SPEED]. A serial number no home holds is answered 404.
 */
package stubs.server.routes

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import stubs.server.Reply
import stubs.server.RouteTable
import stubs.server.Routes
import stubs.server.Store

object ApigeeRoutes : Routes {
    /** Download and upload (kbps, as the CSC API gives them) and latency (ms) a speed test on the router gives. */
    val SPEED = Triple(612_000, 48_000, 14)
    /** Security option names and the BeaconType each stands for. */
    val SECURITY = listOf("None" to "Basic", "WPA2-PSK" to "11i", "WPA/WPA2-PSK" to "WPAand11i")

    /** What the stand-in keeps for one router (by serial number). */
    class Router {
        /** The SSID pool, in the app's PrimaryOperatorSsid shape plus each one's KeyPassphrase. */
        val ssids = CopyOnWriteArrayList<JsonObject>()
        val reboots = CopyOnWriteArrayList<Long>()
        /** Speed and latency test results, newest first. */
        val speedResults = CopyOnWriteArrayList<JsonObject>()
        val latencyResults = CopyOnWriteArrayList<JsonObject>()
    }

    fun routers(store: Store): ConcurrentHashMap<String, Router> = store.get("apigee.routers") { ConcurrentHashMap<String, Router>() }

    private fun homeOf(store: Store, sn: String?) = HomeRoutes.homes(store).values.firstOrNull { it.routerOnboarded && it.serialNumber == sn }

    /** The router a home holds under [sn], its networks starting from the home's SSID and password. */
    fun router(store: Store, sn: String?): Router? {
        val home = homeOf(store, sn) ?: return null
        return routers(store).getOrPut(home.serialNumber) {
            Router().apply {
                ssids += ssid("1", "SSID1", home.ssid, home.password, "2.4GHz")
                ssids += ssid("2", "SSID2", home.ssid + "-5G", home.password, "5GHz")
            }
        }
    }

    private fun ssid(id: String, name: String, ssid: String, passphrase: String, band: String) = buildJsonObject {
        put("id", id); put("SSIDName", name); put("SSID", ssid); put("KeyPassphrase", passphrase); put("Enable", "true")
        put("BeaconType", "11i"); put("BasicAuthenticationMode", "None"); put("IEEE11iAuthenticationMode", "PSKAuthentication")
        put("IEEE11iEncryptionModes", "AESEncryption"); put("SSIDAdvertisementEnabled", "true"); put("freqBand", band)
    }

    private fun JsonObject.str(key: String) = this[key]?.jsonPrimitive?.contentOrNull.orEmpty()
    private fun notFound() = Reply.error(404, "Device not found")

    override fun register(table: RouteTable) {
        // Primary Wi-Fi: the SSID pool, one network's passphrase, and an edit of one network.
        table.get("v1/csc/device/{orgID}/{SN}/ssidPool") { call, store ->
            val router = router(store, call.params["SN"]) ?: return@get notFound()
            Reply.ok(buildJsonObject {
                put("activeCount", router.ssids.count { it.str("Enable") == "true" })
                put("primary-operator-ssid", JsonArray(router.ssids.map { JsonObject(it - "KeyPassphrase") }))
            })
        }
        table.put("v1/csc/device/{orgID}/{SN}/ssidPool") { call, store ->
            val router = router(store, call.params["SN"]) ?: return@put notFound()
            // The app sends the changed fields as JSON text: {"id":..,"SSID":..,"KeyPassphrase":..,"BeaconType":..}.
            val body = call.obj()
            val old = router.ssids.firstOrNull { it.str("id") == body.str("id") } ?: return@put Reply.error(404, "SSID not found")
            router.ssids[router.ssids.indexOf(old)] = JsonObject(old + body)
            Reply.ok()
        }
        table.get("v1/csc/device/ssidPassphrase") { call, store ->
            val router = router(store, call.query["serialNumber"]) ?: return@get notFound()
            val ssid = router.ssids.firstOrNull { it.str("id") == call.query["id"] } ?: return@get Reply.error(404, "SSID not found")
            Reply.ok(JsonObject(ssid - "KeyPassphrase" + ("PRConfig" to buildJsonObject {
                put("SSID", ssid.str("SSID")); put("KeyPassphrase", ssid.str("KeyPassphrase")); put("BeaconType", ssid.str("BeaconType"))
                put("Enable", ssid.str("Enable"))
            })))
        }
        // The security types each network offers and the names they show under.
        table.get("v1/bradavo/support/device/feature-properties") { call, store ->
            val router = router(store, call.query["serialNumber"]) ?: return@get notFound()
            val home = homeOf(store, call.query["serialNumber"])!!
            Reply.ok(buildJsonObject {
                put("modelName", home.modelNumber); put("opMode", "RG"); put("softwareVersion", "24.1.0")
                putJsonArray("properties") {
                    add(buildJsonObject {
                        put("featureName", "SecurityOptions"); put("supported", true)
                        putJsonObject("configuration") { SECURITY.forEach { (name, beacon) -> putJsonObject(name) { put("BeaconType", beacon) } } }
                    })
                    router.ssids.forEach { s ->
                        add(buildJsonObject {
                            put("featureName", s.str("SSIDName")); put("supported", true)
                            putJsonArray("fields") {
                                add(buildJsonObject {
                                    put("name", "BeaconType"); put("type", "string")
                                    putJsonArray("valueList") { SECURITY.forEach { add(JsonPrimitive(it.second)) } }
                                })
                            }
                        })
                    }
                }
            })
        }

        // Equipment: the subscriber's devices, one device's info, its reboot (its status is HomeRoutes').
        table.get("v1/csc/subscriber-search") { call, store ->
            val home = HomeRoutes.home(store, call)
            Reply.ok(buildJsonObject {
                putJsonObject("metadata") { put("totalHits", if (home.routerOnboarded) 1 else 0) }
                putJsonArray("records") {
                    if (home.routerOnboarded) add(buildJsonObject {
                        put("subscriberId", call.query["filter"].orEmpty().substringAfter("subscriberid:")); put("name", "Sam User")
                        putJsonArray("devices") {
                            add(buildJsonObject {
                                put("_id", "device-" + home.serialNumber); put("serialNumber", home.serialNumber); put("macAddress", home.macAddr)
                                put("modelName", home.modelNumber); put("opMode", "RG")
                            })
                        }
                    })
                }
            })
        }
        table.get("v1/csc/device/{orgID}/{SN}/deviceinfo") { call, store ->
            val home = homeOf(store, call.params["SN"]) ?: return@get notFound()
            Reply.ok(buildJsonObject {
                put("_id", "device-" + home.serialNumber); put("orgId", call.params["orgID"]); put("serialNumber", home.serialNumber)
                put("macAddress", home.macAddr); put("modelName", home.modelNumber); put("manufacturer", "Home ISP")
                put("hardwareVersion", "1.0"); put("softwareVersion", "24.1.0"); put("opMode", "RG"); put("ipAddress", "192.0.2.1")
                put("wanAccessType", "Ethernet"); put("lastInformTime", "2024-01-01T00:00:00.000Z")
            })
        }
        table.post("v1/csc/device-systools/reboot") { call, store ->
            val router = router(store, call.query["serialNumber"]) ?: return@post notFound()
            router.reboots += System.currentTimeMillis()
            Reply.ok()
        }

        // Speed test: capability, run and results, then the latency test and its results.
        table.get("v1/csc/device-st/speed-test/capability") { call, store ->
            router(store, call.query["serialNumber"]) ?: return@get notFound()
            Reply.ok(buildJsonObject {
                put("StandardTr143", true); put("BradavoTR143Ondemand", true)
                putJsonArray("FeatureProperties") {
                    add(buildJsonObject { put("featureName", "TR143"); put("resultType", "speed"); put("supported", true) })
                }
            })
        }
        table.post("v1/csc/device-st/run-speed-test") { call, store ->
            val sn = call.query["sn"]
            val router = router(store, sn) ?: return@post notFound()
            val (ds, us, _) = SPEED
            val result = buildJsonObject {
                put("id", "st-${router.speedResults.size + 1}"); put("serialNumber", sn); put("orgId", HomeRoutes.ORG_ID)
                put("type", call.query["type"]); put("trigger", "on-demand"); put("ds", ds); put("us", us)
            }
            router.speedResults.add(0, JsonObject(result + ("createTime" to JsonPrimitive(System.currentTimeMillis()))))
            Reply.ok(result)
        }
        table.get("v1/csc/device-st/speed-test-results") { call, store ->
            val router = router(store, call.query["sn"]) ?: return@get notFound()
            Reply.ok(JsonArray(router.speedResults))
        }
        table.post("v1/csc/device-st/run-latency-test") { call, store ->
            val sn = call.query["sn"]
            val router = router(store, sn) ?: return@post notFound()
            val result = buildJsonObject {
                put("id", "lt-${router.latencyResults.size + 1}"); put("serialNumber", sn); put("orgId", HomeRoutes.ORG_ID)
                put("latency", SPEED.third); put("packetsSent", 10); put("packetsReceived", 10); put("trigger", "on-demand")
            }
            router.latencyResults.add(0, JsonObject(result + ("createTime" to JsonPrimitive(System.currentTimeMillis()))))
            Reply.ok(result)
        }
        table.get("v1/csc/device-st/latency-test-results") { call, store ->
            val router = router(store, call.query["sn"]) ?: return@get notFound()
            Reply.ok(JsonArray(router.latencyResults))
        }
    }
}
