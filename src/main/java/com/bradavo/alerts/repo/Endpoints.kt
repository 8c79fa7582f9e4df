/*
 * Names a fixed set of service paths as singleton objects, each holding a relative path with no
 * host or leading slash; getUrl returns that path.
 */
package com.bradavo.alerts.repo

/**
 * Because the class is sealed, a when over Endpoints can cover every object without an else
 * branch.
 */
sealed class Endpoints(val url: String) {
    data object MAP_V2_MOBILE_NOTIFICATION : Endpoints(url = "map/v2/mobile/notification")
    data object MAP_V2_MOBILE_NOTIFICATION_DELETE : Endpoints(url = "map/v2/mobile/notification/remove")
    data object MAP_V2_MOBILE_NOTIFICATION_DELETE_ALL : Endpoints(url = "map/v2/mobile/notification/remove/all")
    data object MAP_V2_MOBILE_SECURITY_LOG_WHITELIST_ADD : Endpoints(url = "map/v2/mobile/security/log/whitelist/add")
    data object MAP_V1_MOBILE_NOTIFICATION_READ : Endpoints(url = "map/v1/mobile/notification/read")
    data object MAP_V1_MOBILE_NOTIFICATION_READ_ALL: Endpoints(url = "map/v1/mobile/notification/read/all")
    data object MAP_V3_MOBILE_SECURITY_VIRUSINFO_TOP: Endpoints(url = "map/v3/mobile/security/virusinfo/top")
}

fun Endpoints.getUrl(): String = url
