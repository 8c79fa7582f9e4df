package com.bradavo.peopleui.peopleactivities

/**
 * A callback object whose invoke returns at once, doing nothing.
 */
object NoOpActionF : Function0<Unit> {
    override fun invoke() {
    }
}
