/*
 * A negative-button handler for the error dialog that does nothing when called.
 */
package com.bradavo.settingsui.activities

object ErrorDialogNegativeClick : () -> Unit {
    override fun invoke() {}
}
