/*
 * Wraps the additional-details callback as a function object that forwards each call.
 */
package com.bradavo.networkui.compose

internal data class ViewEquipmentUiAdditionalDetailsClick(private val onAdditionalDetailsClick: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onAdditionalDetailsClick()
    }
}
