/*
 * Stateless callback object whose invoke does nothing when called.
 */
package com.bradavo.networkui.activities

object ViewEquipmentPageNoOp25First : () -> Unit {
    override fun invoke() {
    }
}
