/*
 * Gives each server route used by the people screens a singleton object that holds a relative
 * path, covering persona routes and parent-control routes with their defaults. Callers pick an
 * object and read its url, or getUrl(), to build a request. The path is the only state, and it is
 * fixed at construction. No code here joins the path to a host or adds query parameters. Because
 * the class is sealed, a when over Endpointss can be exhaustive, so each new object must also be
 * handled in any such when.
 */
package com.bradavo.people.PeopleRepo

/**
 * The url is passed once through the constructor and is never changed. Data objects compare by
 * type and print their own name from toString, which makes log output readable.
 */
sealed class Endpointss(val url: String) {
    data object MAP_V2_PARENT_CONTROL_PROFILE_SUMMARY :
        Endpointss("map/v2/mobile/parentcontrol/profile/summary")

    data object MAP_V2_PERSONA_PROFILE_SUMMARY :
        Endpointss("map/v2/mobile/persona/profile/summary")

    /**
     * The path is a v1 avatar upload route for personas even though the name says V2, so callers
     * get the v1 route.
     */
    data object MAP_V2_IMAGE_URL_PERSONA :
        Endpointss("map/v1/mobile/persona/avatar/upload")

    /**
     * Persona station routes follow the same add, remove and list pattern as the parentcontrol
     * station routes further down.
     */
    data object MAP_V1_PERSONA_STATION_REMOVE :
        Endpointss("map/v1/mobile/persona/station/remove")
    data object MAP_V1_PERSONA_BEDTIME_MULTIPLE :
        Endpointss("map/v1/mobile/persona/bedtime/multiple")
    /**
     * The name says V2 but the path is v1 bedtime/multiple/set. The same holds for
     * MAP_V2_PERSONA_BEDTIME_MULTIPLE_REMOVE, while the all/remove route just below really is v2.
     */
    data object MAP_V2_PERSONA_BEDTIME_MULTIPLE_SET :
        Endpointss("map/v1/mobile/persona/bedtime/multiple/set")
    data object MAP_V2_PERSONA_BEDTIME_MULTIPLE_ALL_REMOVE :
        Endpointss("map/v2/mobile/persona/bedtime/multiple/all/remove")
    data object MAP_V1_PERSONA_BEDTIME_MULTIPLE_SET_ALL :
        Endpointss("map/v1/mobile/persona/bedtime/multiple/setall")
    data object MAP_V2_PERSONA_BEDTIME_MULTIPLE_REMOVE :
        Endpointss("map/v1/mobile/persona/bedtime/multiple/remove")

    data object MAP_V1_PERSONA_STATION_ADD :
        Endpointss("map/v1/mobile/persona/station/add")
    /**
     * This object and MAP_V2_PERSONA_STATION_LIST_ differ only by a trailing underscore. This one
     * maps to listAll, and the underscore one maps to list.
     */
    data object MAP_V2_PERSONA_STATION_LIST :
        Endpointss("map/v2/mobile/persona/station/listAll")
    data object MAP_V2_PERSONA_STATION_LIST_ :
        Endpointss("map/v2/mobile/persona/station/list")
    data object MAP_V2_PERSONA_LIST :
        Endpointss("map/v2/mobile/persona/list")
    data object MAP_V2_PARENT_CONTROL_SUMMARY :
        Endpointss("map/v2/mobile/parentcontrol/summary")
    data object MAP_V1_PARENT_CONTROL_APP :
        Endpointss("map/v1/mobile/parentcontrol/app")

    /**
     * Content restrictions are fetched from the category/list route. Category changes go to the
     * category/set and category/group/set routes.
     */
    data object MAP_V2_PARENT_CONTROL_CONTENT_RESTRICTIONS :
        Endpointss("map/v2/mobile/parentcontrol/category/list")

    /**
     * Parent-control avatar upload uses a v1 path despite the V2 in its name. It is a separate
     * route from the persona avatar upload above.
     */
    data object MAP_V2_IMAGE_URL :
        Endpointss("map/v1/mobile/parentcontrol/avatar/upload")
    data object MAP_V2_PARENT_CONTROL_DEFAULT_APP :
        Endpointss("map/v2/mobile/parentcontrol/default/app")

    data object MAP_V2_PARENT_CONTROL_DEFAULT_APP_SEARCH :
        Endpointss("map/v2/mobile/parentcontrol/default/app/search")

    data object MAP_V2_PARENT_CONTROL_DEFAULT_APP_SELECTED :
        Endpointss("map/v2/mobile/parentcontrol/default/app/set")

    data object MAP_V2_PARENT_CONTROL_DEFAULT_APP_REMOVE :
        Endpointss("map/v2/mobile/parentcontrol/default/app/remove")

    data object MAP_V2_PARENT_CONTROL_DEFAULT_RESTRICTIONS_SAFE_SEARCH :
        Endpointss("map/v2/mobile/parentcontrol/default/safesearch/set")

    data object MAP_V2_PARENT_CONTROL_DEFAULT_RESTRICTIONS_SET_DNS :
        Endpointss("map/v2/mobile/parentcontrol/default/dnsoverhttps/set")

    /**
     * Only this bedtime route for parent controls is under default/ paths' sibling v2 tree; the
     * other parentcontrol bedtime routes below are v1 or v2 extend.
     */
    data object MAP_V2_PARENT_CONTROL_BED_TIME_MULTIPLE_ALL_REMOVE :
        Endpointss("map/v2/mobile/parentcontrol/bedtime/multiple/all/remove")

    data object MAP_V2_PARENT_CONTROL_DEFAULT_RESTRICTIONS :
        Endpointss("map/v2/mobile/parentcontrol/default/restrictions")

    data object MAP_V2_PARENT_CONTROL_DEFAULT_WEB_ADD :
        Endpointss("map/v2/mobile/parentcontrol/default/web/add")

    data object MAP_V2_PARENT_CONTROL_DEFAULT_WEB_LIST :
        Endpointss("map/v2/mobile/parentcontrol/default/web/list")

    /**
     * Unlike most entries, this path starts with a slash.
     */
    data object MAP_V2_PARENT_CONTROL_DEFAULT_WEB_SELECTED :
        Endpointss("/map/v2/mobile/parentcontrol/default/web/set")

    data object MAP_V2_PARENT_CONTROL_DEFAULT_WEB_REMOVE :
        Endpointss("map/v2/mobile/parentcontrol/default/web/remove")

    data object MAP_V2_PARENT_CONTROL_DEFAULT_YOUTUBE_RESTRICTIONS :
        Endpointss("map/v2/mobile/parentcontrol/default/youtuberestriction/set")

    data object MAP_V2_PARENT_CONTROL_RESTRICTIONS :
        Endpointss("map/v2/mobile/parentcontrol/restrictions")

    data object MAP_V2_PARENT_CONTROL_ICLOUD_RELAY :
        Endpointss("map/v2/mobile/parentcontrol/icloudrelay/set")

    data object MAP_V2_PARENT_CONTROL_DEFAULT_CATEGORY_SET :
        Endpointss("map/v2/mobile/parentcontrol/default/category/set")

    data object MAP_V2_CATEGORY_GROUP_SET :
        Endpointss("map/v2/mobile/parentcontrol/category/group/set")

    data object MAP_V2_DEFAULT_CATEGORY_GROUP_SET :
        Endpointss("map/v2/mobile/parentcontrol/default/category/group/set")

    data object MAP_V2_PARENT_CONTROL_DEFAULT_CONTENT_RESTRICTIONS :
        Endpointss("map/v2/mobile/parentcontrol/default/category/list")

    data object MAP_V2_PARENT_CONTROL_DEFAULT_ICLOUD_RELAY :
        Endpointss("map/v2/mobile/parentcontrol/default/icloudrelay/set")

    data object MAP_V1_PERSONA_ADD :
        Endpointss("map/v1/mobile/persona/add")

    data object MAP_V1_PERSONA_EDIT :
        Endpointss("map/v1/mobile/persona/edit")

    data object MAP_V1_PERSONA_CONTROL_REMOVE :
        Endpointss("map/v1/mobile/persona/remove")

    data object MAP_V1_PERSONA_BLOCK :
        Endpointss("map/v1/mobile/persona/block")

    data object MAP_V1_PERSONA_UNBLOCK :
        Endpointss("map/v1/mobile/persona/unblock")
    data object MAP_V1_PARENT_CONTROL_ADD :
        Endpointss("map/v1/mobile/parentcontrol/add")

    data object MAP_V1_PARENT_CONTROL_EDIT :
        Endpointss("map/v1/mobile/parentcontrol/edit")

    data object MAP_V1_PARENT_CONTROL_REMOVE :
        Endpointss("map/v1/mobile/parentcontrol/remove")

    data object MAP_V1_PARENT_CONTROL_STATION_REMOVE :
        Endpointss("map/v1/mobile/parentcontrol/station/remove")

    data object MAP_V1_PARENT_CONTROL_APP_SEARCH :
        Endpointss("map/v1/mobile/parentcontrol/app/search")

    data object MAP_V1_PARENT_CONTROL_APP_SELECTED :
        Endpointss("map/v1/mobile/parentcontrol/app/set")

    data object MAP_V1_PARENT_CONTROL_APP_REMOVE :
        Endpointss("map/v1/mobile/parentcontrol/app/remove")

    data object MAP_V1_PARENT_CONTROL_WEB_ADD :
        Endpointss("map/v1/mobile/parentcontrol/web/add")

    data object MAP_V1_PARENT_CONTROL_WEB_LIST :
        Endpointss("map/v1/mobile/parentcontrol/web/list")

    /**
     * This path also starts with a slash, like MAP_V2_PARENT_CONTROL_DEFAULT_WEB_SELECTED.
     */
    data object MAP_V1_PARENT_CONTROL_WEB_SELECTED :
        Endpointss("/map/v1/mobile/parentcontrol/web/set")

    data object MAP_V1_PARENT_CONTROL_WEB_REMOVE :
        Endpointss("map/v1/mobile/parentcontrol/web/remove")

    /**
     * The name says V2 but the path is the v1 youtuberestriction/set route.
     */
    data object MAP_V2_PARENT_CONTROL_YOUTUBE_RESTRICTIONS :
        Endpointss("map/v1/mobile/parentcontrol/youtuberestriction/set")

    data object MAP_V1_PARENT_CONTROL_BED_TIME_MULTIPLE :
        Endpointss("map/v1/mobile/parentcontrol/bedtime/multiple")

    data object MAP_V2_PARENT_CONTROL_RESTRICTIONS_SET_DNS :
        Endpointss("map/v2/mobile/parentcontrol/dnsoverhttps/set")

    /**
     * The safe search route is v1, while the DNS-over-HTTPS route just above is v2.
     */
    data object MAP_V2_PARENT_CONTROL_RESTRICTIONS_SAFE_SEARCH :
        Endpointss("map/v1/mobile/parentcontrol/safesearch/set")

    /**
     * The name says V1 but the path is the v2 bedtime/extend route.
     */
    data object MAP_V1_BEDTIME_EXTEND :
        Endpointss("map/v2/mobile/parentcontrol/bedtime/extend")

    data object MAP_V1_PARENT_CONTROL_BED_TIME_MULTIPLE_REMOVE :
        Endpointss("map/v1/mobile/parentcontrol/bedtime/multiple/remove")

    data object MAP_V1_PARENT_CONTROL_BED_TIME_MULTIPLE_SETALL :
        Endpointss("map/v1/mobile/parentcontrol/bedtime/multiple/setall")

    /**
     * Custom times are added through the bedtime/multiple/set route. The other routes in that
     * family are remove and setall.
     */
    data object MAP_V1_PARENT_CONTROL_ADD_CUSTOM_TIME :
        Endpointss("map/v1/mobile/parentcontrol/bedtime/multiple/set")

    data object MAP_V1_PARENT_CONTROL_CATEGORY_SET :
        Endpointss("map/v1/mobile/parentcontrol/category/set")

    data object MAP_V1_STATION_LIST_ADD :
        Endpointss("map/v1/mobile/parentcontrol/station/add")

    data object MAP_V1_STATION_LIST :
        Endpointss("map/v1/mobile/parentcontrol/station/list")

    data object MAP_V1_STATION_LISTALL :
        Endpointss("map/v1/mobile/parentcontrol/station/listAll")

    /**
     * The last object is a v1 profile/block route. The persona block and unblock routes sit in the
     * persona tree instead.
     */
    data object MAP_V1_PROFILE_BLOCK :
        Endpointss("map/v1/mobile/parentcontrol/profile/block")
}

// Some callers read the path as getUrl().
fun Endpointss.getUrl(): String = url
