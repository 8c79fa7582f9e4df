package com.bradavo.home.activities.scandevice

/**
 * Used as the positive button callback of the LED popup, where closing the popup is enough.
 */
object LedPopupPositiveClickAction : () -> Unit {
    override fun invoke() {
        // nothing to do on positive click
    }
}
