/*
 * Holds compile-time string constants: names for mode and developer-mode status, a package name, a
 * path, and host names for four environments.
 */
package com.bradavo.settingsui.utils

object SettingsConstants {
            const val DEVELOPER_MODE_ENABLE_STATUS = "DEVELOPER_MODE_ENABLE_STATUS"
            const val MODE: String = "MODE"
            const val USER_SELECTED_BASE_URL = "MODE"
            const val ALEXA_APP = "com.amazon.dee.app"
            const val PATH = "/map/v1/mobile/"
            const val DEV_FUNC_BASE_URL = "devfunc-rgw.example"
            const val STAGE_BASE_URL = "stage.rgw.example"
            const val PRODUCT_BASE_URL = "rgw.example"
            const val DEV_BASE_URL = "dev.rgw.example"
}
