/*
 * Wraps the bandwidth click callback as a function object that forwards every call.
 */
package com.bradavo.networkui.compose

internal data class ViewEquipmentUiBandwidthClick(private val onBandWidthClick: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onBandWidthClick()
    }
}
