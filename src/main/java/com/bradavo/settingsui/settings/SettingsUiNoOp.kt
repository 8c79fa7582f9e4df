package com.bradavo.settingsui.settings

/**
 * Singleton () -> Unit whose invoke has an empty body, so calling it has no effect.
 */
internal object SettingsUiNoOp : () -> Unit {
    override fun invoke() {}
}
