/*
 * A do-nothing (Boolean) -> Unit that ignores the checked value it receives.
 */
package com.bradavo.peopleui.peoplecompose

internal data object PeopleViewProfileUiNoOpBoolean: (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean)  = Unit
}
