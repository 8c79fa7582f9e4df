package com.bradavo.settingsui.settings

/**
 * Forwards invoke to the constructor's callback with no checks or extra work.
 */
internal class SettingsUiSupportClick(private val onSupportClick: () -> Unit) : () -> Unit {

    override fun invoke() {
        onSupportClick()
    }
}
