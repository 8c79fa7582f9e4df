/*
 * Stateless callback object whose invoke does nothing when called.
 */
package com.bradavo.networkui.activities

object ViewEquipmentPageNoOp26Second : () -> Unit {
    override fun invoke() {
    }
}
