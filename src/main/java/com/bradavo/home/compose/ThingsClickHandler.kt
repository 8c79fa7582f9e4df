/*
 * Relays each invocation straight to the wrapped things click callback.
 */
package com.bradavo.home.compose

internal class ThingsClickHandler(
    private val onThingsClick: () -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        onThingsClick()
    }
}
