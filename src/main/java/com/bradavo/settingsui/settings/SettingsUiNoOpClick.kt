package com.bradavo.settingsui.settings

/**
 * Empty-bodied singleton usable wherever a () -> Unit callback is required.
 */
internal object SettingsUiNoOpClick : () -> Unit {
    override fun invoke() {}
}
