package com.bradavo.settingsui.settings

import com.bradavo.uitoolkit.compose.basic.BottomMenuItems

/**
 * Singleton handler taking a BottomMenuItems value and doing nothing with it.
 */
internal object SettingsUiIgnoreMenuItem : (BottomMenuItems) -> Unit {
    override fun invoke(it: BottomMenuItems) {}
}
