/*
 * Invoke calls the stored callback once per call and does nothing else.
 */
package com.bradavo.settingsui.settings

internal class SettingsUiEnvironmentClick2(private val onClickEnvironment: () -> Unit) :
        () -> Unit {

    override fun invoke() {
        onClickEnvironment()
    }
}
