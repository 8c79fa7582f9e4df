/*
 * Forwards each invocation to the onBackClick callback it was given.
 */
package com.bradavo.settingsui.settings

@Suppress("EmptyMethod", "FunctionMinLength")
private class BackButtonClick(private val onBackClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onBackClick()
    }
}
