package com.bradavo.settingsui.settings

/**
 * What SettingsUi's heading checks before it opens the environment picker. SettingsActivity
 * fills both from the app
 * configuration when it is created: the build type (key.app.build.type) and the environment the
 * app starts in (key.app.default.env).
 */
object BuildConfig {
    var BuildType: String = "release"
}

object SessionHandler {
    var selectedEnvironmentKey: String = ""
}

/** Part of every environment key, so only the build type gates the picker. */
const val ENV_SANDBOX = ""
