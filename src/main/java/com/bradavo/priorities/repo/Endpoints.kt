/*
 * Defines a closed set of singleton objects, each holding one relative request path for a
 * quality-of-service call in url, with no leading slash or host.
 */
package com.bradavo.priorities.repo

/**
 * Being sealed, a when over Endpoints can cover every object without an else branch.
 */
sealed class Endpoints(val url: String) {
    /**
     * Only this summary path uses the v2 prefix; every other path uses v1.
     */
    data object MAP_V2_QOS_SUMMARY: Endpoints(url = "map/v2/mobile/qos/summary")
    data object MAP_V1_QOS_ACTIVATE: Endpoints(url = "map/v1/mobile/qos/activate")
    data object MAP_V1_QOS_DEACTIVATE: Endpoints(url = "map/v1/mobile/qos/deactivate")
    /**
     * This path stops at the qos segment with no action suffix.
     */
    data object MAP_V1_QOS_DEFAULT_PROFILE: Endpoints(url = "map/v1/mobile/qos")
    data object MAP_V1_QOS_DEFAULT_UPDATE: Endpoints(url = "map/v1/mobile/qos/update")
    data object MAP_V1_QOS_GET_TRAFFIC_PRIORITY: Endpoints(url = "map/v1/mobile/qos/profile")
    data object MAP_V1_QOS_DEVICE_PRIORITY_SUMMARY : Endpoints(url = "map/v1/mobile/qos/device/edit")
    data object MAP_V1_QOS_ADD_TRAFFIC_PRIORITY: Endpoints(url = "map/v1/mobile/qos/profile/add")
    data object MAP_V1_QOS_DEVICE_PRIORITY_REMOVE : Endpoints(url = "map/v1/mobile/qos/device/remove")
    data object MAP_V1_QOS_DEVICE_PRIORITY_UPDATE: Endpoints(url = "map/v1/mobile/qos/device/update")
    data object MAP_V1_QOS_UPDATE_TRAFFIC_PRIORITY : Endpoints(url = "map/v1/mobile/qos/profile/update")
    data object MAP_V1_QOS_REMOVE_TRAFFIC_PRIORITY: Endpoints(url = "map/v1/mobile/qos/profile/remove")
}
