/*
 * Relays each invocation straight to the wrapped notification click callback.
 */
package com.bradavo.home.compose

internal class NotificationClickHandler(
    private val onNotificationClick: () -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        onNotificationClick()
    }
}
