package com.bradavo.settingsui.settings

/**
 * Relays each Boolean argument, untouched, to the callback given to the constructor.
 */
internal class SettingsUiPasscodeStatusChanged(
        private val onPasscodeStatusChanged: (Boolean) -> Unit,
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        onPasscodeStatusChanged(value)
    }
}
