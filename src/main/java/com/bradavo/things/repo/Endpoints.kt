/*
 * Gives each map request its fixed relative path as a singleton object holding a url string, split
 * into v2 and v1 groups by path prefix. Because the class is sealed, a when over Endpoints can
 * cover every path without an else branch.
 */
package com.bradavo.things.repo

/**
 * No url here begins with a slash.
 */
sealed class Endpoints(val url: String) {
    // MAP V2
    data object MAP_V2_DEVICE : Endpoints("map/v2/mobile/device")
    data object MAP_V2_DEVICE_LIST_SHORT : Endpoints("map/v2/mobile/device/list/short")
    data object MAP_V2_ADD_PLACE : Endpoints("map/v2/mobile/place/add/device")
    data object MAP_V2_WPS_START : Endpoints("map/v2/mobile/wps/start")
    data object MAP_V2_WPS_GET : Endpoints("map/v2/mobile/wps/get")
    data object MAP_V2_DEVICE_BELONGING : Endpoints("map/v2/mobile/device/belonging")
    data object MAP_V2_MOVE_DEVICE_PC : Endpoints("map/v2/mobile/parentcontrol/people/add")

    // MAP V1
    data object MAP_V1_CHANGE_DEVICE_TYPE : Endpoints("map/v1/mobile/device/type/update")
    data object MAP_V1_DEVICE_RENAME : Endpoints("map/v1/mobile/device/rename")
    data object MAP_V1_DEVICE_CONNECT : Endpoints("map/v1/mobile/device/connect")
    data object MAP_V1_DEVICE_DISCONNECT : Endpoints("map/v1/mobile/device/disconnect")
    data object MAP_V1_DEVICE_GRAPH_ENTRIES : Endpoints("map/v1/mobile/device/usage/history")
    data object MAP_V1_DEVICE_GRAPH_FILTERS : Endpoints("map/v1/mobile/device/usage/filter")
}
