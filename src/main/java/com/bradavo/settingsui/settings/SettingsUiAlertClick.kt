/*
 * Function object that forwards each invoke call to its wrapped callback.
 */
package com.bradavo.settingsui.settings

internal class SettingsUiAlertClick(private val onAlertClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onAlertClick()
    }
}
