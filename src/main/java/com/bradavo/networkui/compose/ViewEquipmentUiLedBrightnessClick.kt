/*
 * Wraps the LED brightness click callback as a function object that forwards every call.
 */
package com.bradavo.networkui.compose

internal data class ViewEquipmentUiLedBrightnessClick(private val onLedBrightnessClick: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onLedBrightnessClick()
    }
}
