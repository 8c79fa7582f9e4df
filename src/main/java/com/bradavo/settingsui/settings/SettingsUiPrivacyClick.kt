package com.bradavo.settingsui.settings

/**
 * Thin () -> Unit wrapper whose invoke runs the stored callback and returns.
 */
internal class SettingsUiPrivacyClick(private val onPrivacyClick: () -> Unit) : () -> Unit {

    override fun invoke() {
        onPrivacyClick()
    }
}
