/*
 * Names each security-related mobile API path as a singleton of one sealed type, so callers pass a
 * typed endpoint instead of a raw string.
 */
package com.bradavo.security.repo

@Suppress("FunctionName", "SpellCheckingInspection")
sealed class Endpoints(val url: String) {

    data object MAP_V2_SECURITY_SUMMARY : Endpoints(url = "map/v2/mobile/security/summary")

    data object MAP_V1_SECURITY_LOG_WHITELIST : Endpoints(url = "map/v1/mobile/security/log/whitelist")

    /**
     * Removal has its own path, a child of the whitelist path.
     */
    data object MAP_V1_SECURITY_LOG_WHITELIST_REMOVE : Endpoints(url = "map/v1/mobile/security/log/whitelist/remove")

    data object MAP_V1_SECURITY_PROOF_OF_OPERATION : Endpoints(url = "map/v1/mobile/security/proof/notification")

    data object MAP_V1_SECURITY_SETTINGS_LIST : Endpoints(url = "map/v1/mobile/security/settings/list")

    data object MAP_V1_SECURITY_SETTINGS_SET : Endpoints(url = "map/v1/mobile/security/settings/set")

    data object MAP_V1_SECURITY_SKIP_STATION_LIST : Endpoints(url = "map/v1/mobile/security/skip/station/list")

    data object MAP_V1_SECURITY_SKIP_STATION_SET : Endpoints(url = "map/v1/mobile/security/skip/station/set")

    /**
     * This path extends the single set path with an all segment.
     */
    data object MAP_V1_SECURITY_SKIP_STATION_SET_ALL : Endpoints(url = "map/v1/mobile/security/skip/station/set/all")
}
