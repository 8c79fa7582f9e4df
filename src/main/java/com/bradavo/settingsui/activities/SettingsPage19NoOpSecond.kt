/*
 * Private no-argument callback object; invoking it has no effect.
 */
package com.bradavo.settingsui.activities

private object SettingsPage19NoOpSecond : () -> Unit {
    override fun invoke() {}
}
