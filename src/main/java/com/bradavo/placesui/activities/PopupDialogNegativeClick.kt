/*
 * Negative-button callback for popup dialogs that leaves all state untouched.
 */
package com.bradavo.placesui.activities

internal object PopupDialogNegativeClick : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
