/*
 * Stateless empty callback; invoking it has no effect at all anywhere.
 */
package com.bradavo.peopleui.peopleactivities

object AddPeoplePageEmptyLambda10_2 : () -> Unit {
    override fun invoke() {}
}
