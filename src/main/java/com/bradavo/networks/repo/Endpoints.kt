/*
 * Names each backend call the app can make as one singleton object that carries only a relative
 * URL path. Callers pick an object and read its url. The strings come in a few forms. Most are
 * plain paths. Some start with "/". Some end in "?" so a query string can follow. Some hold
 * "{orgID}" and "{SN}" placeholders. Nothing here adds a host, a method or parameters, so joining
 * and filling these strings is the caller's job.
 */
package com.bradavo.networks.repo

/**
 * Because the class is sealed, a when over Endpoints can be exhaustive without an else branch.
 * Adding an object here forces every such when to handle it.
 */
sealed class Endpoints(val url: String) {
    /**
     * This path and MAP_V1_GETWIFIPOOLLIST start with "smbiq/" rather than "map/", so they cannot
     * share a "map/" base with the other entries.
     */
    data object MAP_V1_ADDWIFIPOOL :
        Endpoints(
            "smbiq/v1/mobile/wifipool/wifi"
        )

    /**
     * This path starts with "/", unlike most entries, so any code that joins it to a base URL must
     * handle the separator.
     */
    data object MAP_V1_ADD_NETWORK_AVAILABILITY :
        Endpoints(
            "/map/v1/mobile/feature/availability"
        )

    /**
     * The string differs from MAP_V2_ROUTER_ENCRYPTION_TYPE only by the leading "/". As data
     * objects the two are still unequal, because data object equality goes by type, not by url.
     */
    data object MAP_V1_ADD_NETWORK_ENCRYPTION_TYPE :
        Endpoints(
            "/map/v2/mobile/router/wifi/encryptionType"
        )

    data object MAP_V1_ADD_NETWORK_SECONDARY_LIST :
        Endpoints(
            "map/v2/mobile/router/wifi/secondarynetwork/type"
        )

    data object MAP_V1_ADD_NETWORK_SECONDARY_TYPE_LIST :
        Endpoints(
            "map/v2/mobile/router/wifi/secondarynetwork/list"
        )

    /**
     * The trailing "?" means a query string is appended straight after it; for example, "a=1"
     * gives "map/v1/mobile/application/list?a=1".
     */
    data object MAP_V1_AGENT_LIST :
        Endpoints(
            "map/v1/mobile/application/list?"
        )

    data object MAP_V1_APPLICATION_INSTALL :
        Endpoints(
            "map/v1/mobile/application/install"
        )

    data object MAP_V1_APPLICATION_TOKEN_UPDATE :
        Endpoints(
            "map/v1/mobile/application/token/update"
        )

    data object MAP_V1_APPLICATION_UNINSTALL :
        Endpoints(
            "map/v1/mobile/application/uninstall"
        )

    data object MAP_V1_GETWIFIPOOLLIST :
        Endpoints(
            "smbiq/v1/mobile/wifipool/wifi/list"
        )

    data object MAP_V1_NETWORK_USAGE :
        Endpoints(
            "map/v1/mobile/device/list"
        )

    /**
     * This path also ends in "?", so parameters follow it directly with no extra separator.
     */
    data object MAP_V1_SPEEDTEST_RESULT :
        Endpoints(
            "map/v1/mobile/speedtest/get?"
        )

    data object MAP_V1_SPEEDTEST_START :
        Endpoints(
            "map/v1/mobile/speedtest/start"
        )

    /**
     * This path likewise expects its query string to be appended after the "?".
     */
    data object MAP_V2_ARLO_LIST :
        Endpoints(
            "map/v2/mobile/arlo/devices?"
        )

    data object MAP_V2_GUEST_NETWORK_ADD :
        Endpoints(
            "map/v1/mobile/router/guest/add"
        )

    data object MAP_V2_GUEST_NETWORK_UPDATE :
        Endpoints(
            "map/v1/mobile/router/guest/update"
        )

    /**
     * This object has the same url as MAP_V2_ROUTER_MAP. A data object's toString prints its own
     * name, so logs still tell the two apart.
     */
    data object MAP_V2_MOBILE_ROUTER_MAP :
        Endpoints(
            "map/v2/mobile/router/map"
        )

    data object MAP_V2_NETWORK_DASHBOARD :
        Endpoints(
            "map/v2/mobile/dashboard"
        )

    data object MAP_V2_REMOVE_SECONDARY_NETWORK :
        Endpoints(
            "map/v2/mobile/router/wifi/secondarynetwork/delete"
        )

    data object MAP_V2_ROUTER_ENCRYPTION_TYPE :
        Endpoints(
            "map/v2/mobile/router/wifi/encryptionType"
        )

    data object MAP_V2_ROUTER_EQUIPMENT :
        Endpoints(
            "map/v2/mobile/router/map/status"
        )

    data object MAP_V2_ROUTER_EQUIPMENT_DELETE :
        Endpoints(
            "map/v2/mobile/router/satellite/delete"
        )

    data object MAP_V2_ROUTER_EQUIPMENT_GET :
        Endpoints(
            "map/v2/mobile/router/satellite/get"
        )

    data object MAP_V2_ROUTER_EQUIPMENT_LED_BRIGHTNESS_SET :
        Endpoints(
            "map/v2/mobile/led/brightness/set"
        )

    data object MAP_V2_ROUTER_EQUIPMENT_LED_ENABLE :
        Endpoints(
            "map/v2/mobile/led/onoff"
        )

    data object MAP_V2_ROUTER_EQUIPMENT_REBOOT :
        Endpoints(
            "map/v2/mobile/router/reboot"
        )

    data object MAP_V2_ROUTER_EQUIPMENT_RETRY :
        Endpoints(
            "map/v2/mobile/router/satellite/update"
        )

    /**
     * Comparing url strings cannot tell this object from MAP_V2_MOBILE_ROUTER_MAP; comparing the
     * objects can.
     */
    data object MAP_V2_ROUTER_MAP :
        Endpoints(
            "map/v2/mobile/router/map"
        )

    data object MAP_V2_ROUTER_MAP_DETAIL :
        Endpoints(
            "map/v2/mobile/router/map/detail"
        )

    data object MAP_V2_ROUTER_PLACES :
        Endpoints(
            "map/v2/mobile/place/get"
        )

    data object MAP_V2_ROUTER_SSID_PRIMARY :
        Endpoints(
            "map/v2/mobile/router/ssid/primary"
        )

    data object MAP_V2_ROUTER_SSID_PRIMARY_UPDATE :
        Endpoints(
            "map/v2/mobile/router/ssid/primary/update"
        )

    data object MAP_V2_ROUTER_UPDATE_NAME :
        Endpoints(
            "map/v2/mobile/router/update/name"
        )

    data object MAP_V2_SECONDARY_NETWORK_ADD :
        Endpoints(
            "map/v2/mobile/router/wifi/secondarynetwork/add"
        )

    data object MAP_V2_SECONDARY_NETWORK_SINGLE :
        Endpoints(
            "map/v2/mobile/router/wifi/secondarynetwork/single"
        )

    data object MAP_V2_SECONDARY_NETWORK_UPDATE :
        Endpoints(
            "map/v2/mobile/router/wifi/secondarynetwork/update"
        )

    data object MAP_V2_SECONDRY_NETWORK_LIST :
        Endpoints(
            "map/v2/mobile/router/wifi/secondarynetwork/list"
        )

    data object MAP_V2_SERVIFY :
        Endpoints(
            "map/v2/mobile/servify/contract"
        )

    data object MAP_V2_SERVIFY_CLAIMS :
        Endpoints(
            "map/v2/mobile/servify/claims"
        )

    data object MAP_V2_SPEEDTEST_HISTORY :
        Endpoints(
            "map/v2/mobile/speedtest/history"
        )

    data object MAP_V2_SPEEDTEST_TOPOLOGY :
        Endpoints(
            "map/v2/mobile/speedtest/topology/get"
        )

    /**
     * The entries from here down use "v1/" paths without the "map/" prefix.
     */
    data object APIGEE_V1_CSC_DEVICE_FEATURE :
        Endpoints(
            "v1/bradavo/support/device/feature-properties"
        )

    /**
     * The braces are not filled anywhere in this class. A caller must replace them first; for
     * example, orgID "7" and SN "X1" give "v1/csc/device/7/X1/deviceinfo". Any placeholder left
     * unreplaced stays literal in the URL.
     */
    data object APIGEE_V1_CSC_DEVICE_INFO :
        Endpoints(
            "v1/csc/device/{orgID}/{SN}/deviceinfo"
        )

    data object APIGEE_V1_CSC_DEVICE_LATENCY_TEST_RESULT :
        Endpoints(
            "v1/csc/device-st/latency-test-results"
        )

    data object APIGEE_V1_CSC_DEVICE_RUN_LATENCY_TEST :
        Endpoints(
            "v1/csc/device-st/run-latency-test"
        )

    data object APIGEE_V1_CSC_EQUIPMENT_REBOOT :
        Endpoints(
            "v1/csc/device-systools/reboot"
        )

    /**
     * This object and APIGEE_V1_CSC_NETWORK_LIST_UPDATE hold the same string. Only code outside
     * this class, such as the request it builds, can make the two calls differ.
     */
    data object APIGEE_V1_CSC_NETWORK_LIST :
        Endpoints(
            "v1/csc/device/{orgID}/{SN}/ssidPool"
        )

    data object APIGEE_V1_CSC_NETWORK_LIST_UPDATE :
        Endpoints(
            "v1/csc/device/{orgID}/{SN}/ssidPool"
        )

    data object APIGEE_V1_CSC_NETWORK_OVERVIEW :
        Endpoints(
            "v1/csc/subscriber/network/overview"
        )

    /**
     * Ends in "?", so the parameters are appended directly after it.
     */
    data object APIGEE_V1_CSC_NETWORK_PASSWORD :
        Endpoints(
            "v1/csc/device/ssidPassphrase?"
        )

    data object APIGEE_V1_CSC_RUN_SPEED_TEST :
        Endpoints(
            "v1/csc/device-st/run-speed-test"
        )

    data object APIGEE_V1_CSC_RUN_SPEED_TEST_RESULTS :
        Endpoints(
            "v1/csc/device-st/speed-test-results"
        )

    data object APIGEE_V1_CSC_SPEED_TEST_CAPABILITY :
        Endpoints(
            "v1/csc/device-st/speed-test/capability"
        )

    data object APIGEE_V1_CSC_SUBSCRIBER_SEARCH :
        Endpoints(
            "v1/csc/subscriber-search"
        )

    /**
     * Like subscriber-search above, this is a plain path with no placeholders and no "?".
     */
    data object APIGEE_V1_CSC_SUBSCRIBER_SUMMARY :
        Endpoints(
            "v1/csc/subscriber-summary"
        )
}
