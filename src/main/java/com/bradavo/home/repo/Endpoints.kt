/*
 * Gathers the backend's relative request paths in one closed set: each data object is a singleton
 * whose url is a fixed path with no host and no leading slash, and callers pick an object and read
 * its url.
 */
package com.bradavo.home.repo

/**
 * Being sealed, its only subclasses are the objects declared here, so a when over Endpoints can be
 * exhaustive without an else branch.
 */
sealed class Endpoints(
    val url: String
) {

    // Extras
    data object APIGEE_V1_ONBOARD_ROUTER :
        Endpoints("v1/map/ciq/router/factoryinfo/send")

    data object APIGEE_V1_CSC_DEVICE_CLIENT_ALL :
        Endpoints("v1/csc/device/client/all")

    data object APIGEE_V1_CSC_DEVICE_STATUS :
        Endpoints("v1/csc/device/status")

    // Mobile Services
    data object MAP_V2_MOBILE_UI_DASHBOARD :
        Endpoints("map/v2/mobile/dashboard")

    data object MAP_V1_MOBILE_FEATURE_AVAILABILITY :
        Endpoints("map/v1/mobile/feature/availability")

    data object MAP_V1_MOBILE_DASHBOARD_MENU_LIST :
        Endpoints("map/v1/mobile/app/menu/list")

    data object MAP_V1_MOBILE_APPLICATION_ID :
        Endpoints("map/v1/mobile/application/id")

    data object MAP_V2_MOBILE_DEVICE_TYPE_LIST :
        Endpoints("map/v2/mobile/device/type/list")

    data object MAP_V2_MOBILE_ROUTER_MAP :
        Endpoints("map/v2/mobile/router/map");

    data object MAP_V2_MOBILE_SECURE_ONBOARDING :
        Endpoints("map/v2/mobile/router/secure/onboarding/send");

    data object MAP_V2_ROUTER_UPDATE :
        Endpoints("map/v2/mobile/router/update")

    data object MAP_V2_SATELLITE_ADD :
        Endpoints("map/v2/mobile/router/satellite/add");

}
