/*
 * Forwards each selected tab index unchanged to the wrapped onTabSelected callback.
 */
package com.bradavo.peopleui.peoplecompose

internal class TabSelectedHandler(
    val onTabSelected: (Int) -> Unit,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        onTabSelected(index)
    }
}
