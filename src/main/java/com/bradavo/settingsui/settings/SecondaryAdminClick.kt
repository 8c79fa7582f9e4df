/*
 * Wraps a no-argument callback and forwards each invocation to it unchanged.
 */
package com.bradavo.settingsui.settings

@Suppress("EmptyMethod", "FunctionMinLength")
private class SecondaryAdminClick(private val onSecondaryAdminClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onSecondaryAdminClick()
    }
}
