/*
 * Implements () -> Unit by calling the constructor-supplied callback and nothing more.
 */
package com.bradavo.settingsui.settings

internal class SettingsUiAlexaClick(private val onAlexaClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onAlexaClick()
    }
}
