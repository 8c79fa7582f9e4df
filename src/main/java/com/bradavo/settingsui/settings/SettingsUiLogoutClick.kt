package com.bradavo.settingsui.settings

/**
 * Function object delegating invoke directly to the callback passed at construction.
 */
internal class SettingsUiLogoutClick(private val logoutOnClick: () -> Unit) : () -> Unit {

    override fun invoke() {
        logoutOnClick()
    }
}
