/*
 * Singleton callback that accepts an Int tab and ignores it.
 */
package com.bradavo.peopleui.peoplecompose

internal object PeopleViewProfileUiIntAction5: (kotlin.Int) -> Unit {
    override fun invoke(tab: kotlin.Int) {
    }
}
