/*
 * Singleton click callback; each invocation is a no-op, changing nothing.
 */
package com.bradavo.settingsui.settings

@Suppress("FunctionMinLength")
private object AccountAndAdminsUiPreviewClick5 : () -> Unit {
    override fun invoke() {
    }
}
