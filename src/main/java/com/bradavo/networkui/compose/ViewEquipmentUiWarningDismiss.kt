/*
 * Wraps the warning dismiss callback as a function object that forwards every call.
 */
package com.bradavo.networkui.compose

internal data class ViewEquipmentUiWarningDismiss(private val onWarningDismiss : () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onWarningDismiss()
    }
}
