package com.bradavo.peopleui.peopleactivities

/**
 * An empty action whose invoke does nothing when it is called.
 */
object NoOpActionH : Function0<Unit> {
    override fun invoke() {
    }
}
