/*
 * Relays each invocation straight to the wrapped network click callback.
 */
package com.bradavo.home.compose

internal class NetworkClickHandler(
    private val onNetworkClick: () -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        onNetworkClick()
    }
}
