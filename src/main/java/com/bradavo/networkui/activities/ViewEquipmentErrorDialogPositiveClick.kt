/*
 * Click handler for the error dialog's positive button; calling it does nothing.
 */
package com.bradavo.networkui.activities

object ViewEquipmentErrorDialogPositiveClick : () -> Unit {
    override fun invoke() {
    }
}
