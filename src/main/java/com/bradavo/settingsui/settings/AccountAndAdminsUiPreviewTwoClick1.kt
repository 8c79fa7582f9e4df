/*
 * A click callback whose invoke does nothing at all.
 */
package com.bradavo.settingsui.settings

@Suppress("FunctionMinLength")
private object AccountAndAdminsUiPreviewTwoClick1 : () -> Unit {
    override fun invoke() {
    }
}
