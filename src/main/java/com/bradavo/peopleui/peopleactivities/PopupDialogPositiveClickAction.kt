/*
 * Positive-button handler with no effect: invoke returns immediately with Unit.
 */
package com.bradavo.peopleui.peopleactivities

internal object PopupDialogPositiveClickAction : () -> Unit {
    override fun invoke() {
        return
    }
}
