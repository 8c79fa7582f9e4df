/*
 * Singleton callback that takes no arguments and does nothing.
 */
package com.bradavo.peopleui.peoplecompose

internal object PeopleViewProfileUiAction3: () -> Unit {
    override fun invoke() {
    }
}
