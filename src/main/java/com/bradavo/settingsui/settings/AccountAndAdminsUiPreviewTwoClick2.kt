/*
 * Click callback object; invoking it performs no action whatsoever.
 */
package com.bradavo.settingsui.settings

@Suppress("FunctionMinLength")
private object AccountAndAdminsUiPreviewTwoClick2 : () -> Unit {
    override fun invoke() {
    }
}
