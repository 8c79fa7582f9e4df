package com.bradavo.settingsui.settings

/**
 * Named function object that just runs its wrapped callback when invoked.
 */
internal class SettingsUiTermsClick(private val onTermsClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onTermsClick()
    }
}
