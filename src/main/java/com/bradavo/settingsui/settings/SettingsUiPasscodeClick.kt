package com.bradavo.settingsui.settings

/**
 * Holds one callback and runs it each time this object is invoked.
 */
internal class SettingsUiPasscodeClick(private val onPasscodeClick: () -> Unit) : () -> Unit {

    override fun invoke() {
        onPasscodeClick()
    }
}
