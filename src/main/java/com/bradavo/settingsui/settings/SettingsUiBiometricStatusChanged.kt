/*
 * Passes every Boolean it is invoked with straight to the wrapped callback.
 */
package com.bradavo.settingsui.settings

internal class SettingsUiBiometricStatusChanged(
        private val onBiometricStatusChanged: (Boolean) -> Unit,
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        onBiometricStatusChanged(value)
    }
}
