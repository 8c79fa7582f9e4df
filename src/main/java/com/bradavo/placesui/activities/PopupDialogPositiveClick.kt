/*
 * Positive-button callback for popup dialogs that leaves all state untouched.
 */
package com.bradavo.placesui.activities

internal object PopupDialogPositiveClick : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
