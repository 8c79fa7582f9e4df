/*
 * Maps each place, device and avatar request to a relative path string held in url. Every path
 * lacks a host and leading slash. The connect and disconnect paths sit under v1 while the rest use
 * v2.
 */
package com.bradavo.places.repo

/**
 * Being sealed, a when over Endpoints can be exhaustive without an else branch.
 */
sealed class Endpoints(val url: String) {

    data object MAP_V2_PLACES_GET: Endpoints("map/v2/mobile/place/get")

    data object MAP_V2_ADD_PLACE: Endpoints("map/v2/mobile/place/add")

    data object MAP_V2_PLACE_DETAIL: Endpoints("map/v2/mobile/place/detail/get")

    data object MAP_V2_PLACE_DETAIL_EDIT: Endpoints("map/v2/mobile/place/update")

    data object MAP_V2_PLACE_EDIT_DEVICE_REMOVE: Endpoints("map/v2/mobile/place/device/remove")
    data object MAP_V2_PLACE_EDIT_PLACE_REMOVE: Endpoints("map/v2/mobile/place/remove")

    /**
     * Connect and disconnect share the v1 device prefix.
     */
    data object MAP_V1_PLACE_DEVICE_CONNECT: Endpoints("map/v1/mobile/device/connect")

    data object MAP_V1_PLACE_DEVICE_DISCONNECT: Endpoints("map/v1/mobile/device/disconnect")

    data object MAP_V2_DEVICE_LIST_NOT_BELONG_TO_PLACE: Endpoints("map/v2/mobile/device/listNotBelongToPlace")

    data object MAP_V2_IMAGE_URL: Endpoints("map/v2/mobile/place/avatar/upload")
}
