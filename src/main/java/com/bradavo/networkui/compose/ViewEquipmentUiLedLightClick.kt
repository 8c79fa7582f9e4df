/*
 * Wraps the LED light click callback as a function object that forwards every call.
 */
package com.bradavo.networkui.compose

internal data class ViewEquipmentUiLedLightClick(private val onLedLightClick: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onLedLightClick()
    }
}
