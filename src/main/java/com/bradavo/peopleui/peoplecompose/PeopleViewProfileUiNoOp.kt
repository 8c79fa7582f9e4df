/*
 * A shared do-nothing () -> Unit, usable wherever a click callback is required.
 */
package com.bradavo.peopleui.peoplecompose

internal data object PeopleViewProfileUiNoOp: () -> Unit {
    override fun invoke() = Unit
}
