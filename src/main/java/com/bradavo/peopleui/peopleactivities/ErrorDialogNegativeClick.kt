package com.bradavo.peopleui.peopleactivities

/**
 * An empty action for the error dialog's negative button; it does nothing.
 */
object ErrorDialogNegativeClick : Function0<Unit> {
    override fun invoke() {
    }
}
