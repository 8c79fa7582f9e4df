/*
 * A callback that takes no arguments and does nothing when invoked.
 */
package com.bradavo.networkui.activities

internal object RGServiceActivityRGServicePage11Lambda1 : Function0<Unit> {
    override fun invoke() {}
}
