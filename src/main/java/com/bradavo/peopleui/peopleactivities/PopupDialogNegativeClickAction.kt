/*
 * A click handler that does nothing; invoke returns Unit immediately.
 */
package com.bradavo.peopleui.peopleactivities

internal object PopupDialogNegativeClickAction : () -> Unit {
    override fun invoke() {
        return
    }
}
