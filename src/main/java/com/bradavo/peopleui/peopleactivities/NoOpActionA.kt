package com.bradavo.peopleui.peopleactivities

/**
 * An action that does nothing, for callbacks that need no response.
 */
object NoOpActionA : Function0<Unit> {
    override fun invoke() {
    }
}
