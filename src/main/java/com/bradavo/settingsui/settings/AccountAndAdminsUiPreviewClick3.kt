/*
 * A no-argument callback that returns immediately without side effects.
 */
package com.bradavo.settingsui.settings

@Suppress("FunctionMinLength")
private object AccountAndAdminsUiPreviewClick3 : () -> Unit {
    override fun invoke() {
    }
}
