package com.bradavo.networkui.utils

internal object NetworkConstants {
    /**
     * Network type codes, numbered from 1.
     */
    const val NETWORK_TYPE_GUEST = 1
    const val NETWORK_TYPE_WORK_FROM_HOME = 2
    const val NETWORK_TYPE_CUSTOM_ALL_BANDS = 3
    const val NETWORK_TYPE_CUSTOM_24_G = 4
    const val NETWORK_TYPE_CUSTOM_5_G = 5
    const val NETWORK_TYPE_CUSTOM_6_G = 6
    const val BAND_24G = "2.4G"
    const val BAND_5G = "5G"
    const val BAND_6G = "6G"
    const val ONBOARD_FLOW_EXISTING_USER_REPLACE = 4
    const val SATELLITE_ADD = "SATELLITE_ADD"
    const val RUNTIME_STATE_ONBOARD_FLOW = "RUNTIME_STATE_ONBOARD_FLOW"
    const val IS_DEVICE_SAVED = "IS_DEVICE_SAVED"
    /**
     * The format arguments are SSID, security type and password, in that order.
     */
    const val QR_CODE_GENERATOR = "WIFI:S:%1\$s;T:%2\$s;P:%3\$s;"
}

/**
 * Escapes the characters that the Wi-Fi QR format reserves (backslash, semicolon, comma, colon and
 * double quote) with a backslash, for an SSID or password put in a `WIFI:` payload.
 */
internal fun escapeWifiQrValue(value: String?): String =
    value.orEmpty()
        .replace("\\", "\\\\")
        .replace(";", "\\;")
        .replace(",", "\\,")
        .replace(":", "\\:")
        .replace("\"", "\\\"")
