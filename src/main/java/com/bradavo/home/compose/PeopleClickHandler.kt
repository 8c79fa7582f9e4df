/*
 * Relays each invocation straight to the wrapped people click callback.
 */
package com.bradavo.home.compose

internal class PeopleClickHandler(
    private val onPeopleClick: () -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        onPeopleClick()
    }
}
