package com.bradavo.settingsui.settings

/**
 * Stateless singleton handler that accepts a Boolean and ignores it.
 */
internal object SettingsUiIgnoreFlag2 : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
