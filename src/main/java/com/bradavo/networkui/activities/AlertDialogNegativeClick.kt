/*
 * Zero-argument callback object whose invoke does nothing, for use wherever a () -> Unit handler
 * is expected.
 */
package com.bradavo.networkui.activities

internal object AlertDialogNegativeClick : () -> Unit {
    override fun invoke() {}
}
