package com.bradavo.settingsui.activities

// No-op callback used by the settings page
internal object SettingsPageLambda28First : () -> Unit {
    /**
     * Does nothing when invoked, for callers that require a callback.
     */
    override fun invoke() {

    }
}
