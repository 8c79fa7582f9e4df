/*
 * Named function object whose invoke simply forwards to the wrapped no-argument callback.
 */
package com.bradavo.settingsui.settings

internal class SettingsUiAboutClick(private val onAboutClick: () -> Unit) : () -> Unit {

    override fun invoke() {
        onAboutClick()
    }
}
