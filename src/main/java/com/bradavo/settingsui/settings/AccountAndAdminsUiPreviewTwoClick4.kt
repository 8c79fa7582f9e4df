/*
 * Implements a click handler with an empty body, so nothing happens.
 */
package com.bradavo.settingsui.settings

@Suppress("FunctionMinLength")
private object AccountAndAdminsUiPreviewTwoClick4 : () -> Unit {
    override fun invoke() {
    }
}
