/*
 * Named () -> Unit whose invoke just calls the wrapped callback.
 */
package com.bradavo.settingsui.settings

internal class SettingsUiEnvironmentClick(private val onClickEnvironment: () -> Unit) :
        () -> Unit {

    override fun invoke() {
        onClickEnvironment()
    }
}
