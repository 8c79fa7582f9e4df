/*
 * Function object that hands each received string unchanged to the wrapped onAddMenuSelected
 * callback.
 */
package com.bradavo.networkui.compose

internal class AddMenuSelectedAction(
    private val onAddMenuSelected: (String) -> Unit,
) : (String) -> Unit {
    override operator fun invoke(it: String) {
        onAddMenuSelected(it)
    }
}
