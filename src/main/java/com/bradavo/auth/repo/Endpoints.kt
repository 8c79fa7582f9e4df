/*
 * Lists the relative paths of the remote calls as singleton subclasses of a sealed class. Callers
 * pass an Endpoints object and read its path from url, and a when over Endpoints can cover the
 * fixed set without an else branch.
 */
package com.bradavo.auth.repo

sealed class Endpoints(val url: String) {
    /**
     * Each path has no leading slash and no host part. Any code that builds a full address from
     * url has to supply the base and the separator itself.
     */
    data object APIGEE_V1_ACCOUNT_LOGIN : Endpoints("v1/ciq/authentication/token")
    data object APIGEE_V1_ONBOARD_ROUTER : Endpoints("v1/map/ciq/router/factoryinfo/send")

    data object APIGEE_V1_DEVICE_ROUTER_SUBSCRIBER : Endpoints("v1/ciq/device/router/subscriber")

    data object MAP_V1_MOBILE_ACCOUNT_ADD : Endpoints("map/v1/mobile/account/add")
    data object MAP_V1_MOBILE_RESET_PASSWORD : Endpoints("map/v1/mobile/account/reset")
    data object MAP_V1_MOBILE_WHITELABEL_INFO : Endpoints("map/v1/mobile/whitelabel/info")
    data object MAP_V1_MOBILE_SECURE_ONBOARDING : Endpoints("map/v1/mobile/router/secure/onboarding/send")
    data object MAP_V2_MOBILE_ACCOUNT_LOGIN : Endpoints("map/v2/mobile/account/login")
    data object MAP_V2_MOBILE_SET_LOCALE : Endpoints("map/v2/mobile/setting/locale")
}
