/*
 * Holds a private parameterless function object whose invocation performs no work.
 */
package com.bradavo.networkui.compose

private val ViewEquipmentUiNoOp5 = object : () -> Unit {
    override operator fun invoke() {
    }
}
