/*
 * Zero-argument callback object whose invoke does nothing when called.
 */
package com.bradavo.networkui.activities

internal object ServiceSwitchNoOp1 : () -> Unit {

    override fun invoke() {}
}
