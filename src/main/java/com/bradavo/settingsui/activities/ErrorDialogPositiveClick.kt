/*
 * A positive-button handler for the error dialog; calling it has no effect.
 */
package com.bradavo.settingsui.activities

object ErrorDialogPositiveClick : () -> Unit {
    override fun invoke() {}
}
