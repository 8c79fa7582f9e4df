/*
 * Collects the relative request paths used for settings as a closed set of singleton objects, each
 * holding its path in url, so a when over Endpoints can be checked for exhaustiveness.
 */
package com.bradavo.settings.repo

sealed class Endpoints(val url:String) {

    /**
     * This path is also used by two later objects, so url alone cannot tell these endpoints apart;
     * compare the objects themselves.
     */
    data object MAP_V2_SUPPORT_LIST_MYACCOUNT_SETTING :
        Endpoints("map/v3/mobile/account/secondary")
    data object MAP_V2_SUPPORT_LIST_SETTING : Endpoints("map/v2/mobile/support/info")
    data object MAP_V2_ACCOUNT_DELETE : Endpoints("map/v1/mobile/account/user/remove")
    data object MAP_V2_IMAGE_UPDATE : Endpoints("map/v1/mobile/account/image/avatar/upload")
    data object MAP_V2_ACCOUNT_UPDATE : Endpoints("map/v2/mobile/account/update")
    data object MAP_V2_UPDATE_ACCOUNT : Endpoints("map/v3/mobile/account/secondary")

    data object MAP_V2_NOTIFICATION_SETTING :
        Endpoints("map/v2/mobile/notification/enabled/list")

    data object MAP_V2_NOTIFICATION_UPDATE :
        Endpoints("map/v2/mobile/notification/enabled/update")

    data object MAP_V2_NOTIFICATION_RESET :
        Endpoints("map/v2/mobile/notification/reset/default")

    data object MAP_V2_REMOVE_SECONDARY_ACCOUNT :
        Endpoints("map/v3/mobile/account/secondary")

    /**
     * This is the shared secondary-account path with "/reinvite" added.
     */
    data object MAP_V2_SECONDARY_ADMIN_RESEND :
        Endpoints("map/v3/mobile/account/secondary/reinvite")
}
