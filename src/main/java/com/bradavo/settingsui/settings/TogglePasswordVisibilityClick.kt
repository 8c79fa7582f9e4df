/*
 * Adapter whose invocation simply calls the supplied password visibility toggle callback, adding
 * no logic.
 */
package com.bradavo.settingsui.settings

@Suppress("EmptyMethod", "FunctionMinLength")
private class TogglePasswordVisibilityClick(
    private val onTogglePasswordVisibility: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onTogglePasswordVisibility()
    }
}
