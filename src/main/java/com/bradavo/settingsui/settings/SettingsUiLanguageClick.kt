package com.bradavo.settingsui.settings

/**
 * Wraps a callback so that invoking this object calls it exactly once.
 */
internal class SettingsUiLanguageClick(private val onLanguageClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onLanguageClick()
    }
}
