/*
 * File-private singleton action that does nothing when invoked, returning Unit.
 */
package com.bradavo.networkui.activities

private object ServiceSwitchNoOp15Part2 : () -> Unit {
    override fun invoke() = Unit
}
