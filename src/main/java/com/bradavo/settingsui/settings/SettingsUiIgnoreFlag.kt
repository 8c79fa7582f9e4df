package com.bradavo.settingsui.settings

/**
 * Singleton (Boolean) -> Unit that discards its argument and does nothing.
 */
internal object SettingsUiIgnoreFlag : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
