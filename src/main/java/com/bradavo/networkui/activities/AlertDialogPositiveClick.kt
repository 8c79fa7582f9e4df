/*
 * Zero-argument callback object whose invoke does nothing, usable as a positive-click handler for
 * dialogs.
 */
package com.bradavo.networkui.activities

internal object AlertDialogPositiveClick : () -> Unit {
    override fun invoke() {}
}
