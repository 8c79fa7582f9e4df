/*
 * Click handler for the error dialog's negative button; calling it does nothing.
 */
package com.bradavo.networkui.activities

object ViewEquipmentErrorDialogNegativeClick : () -> Unit {
    override fun invoke() {
    }
}
