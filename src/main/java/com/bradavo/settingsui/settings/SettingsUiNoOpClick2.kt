package com.bradavo.settingsui.settings

/**
 * Stateless object implementing () -> Unit with no effect when invoked.
 */
internal object SettingsUiNoOpClick2 : () -> Unit {
    override fun invoke() {}
}
