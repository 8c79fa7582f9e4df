/*
 * Relays each invocation straight to the wrapped place click callback.
 */
package com.bradavo.home.compose

internal class PlaceClickHandler(
    private val onPlaceClick: () -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        onPlaceClick()
    }
}
