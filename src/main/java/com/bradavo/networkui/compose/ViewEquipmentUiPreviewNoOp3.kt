/*
 * Holds a private function object that ignores each call and returns Unit.
 */
package com.bradavo.networkui.compose

private val ViewEquipmentUiPreviewNoOp3 = object : () -> Unit {
    override operator fun invoke() {
    }
}
