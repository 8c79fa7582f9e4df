package com.bradavo.peopleui.peopleactivities

/**
 * An empty action for the error dialog's positive button; it does nothing.
 */
object ErrorDialogPositiveClick : Function0<Unit> {
    override fun invoke() {
    }
}
