/*
 * No-op action for places that need a callback where nothing should happen.
 */
package com.bradavo.networkui.compose

internal object ViewEquipmentUiEmptyAction : Function0<Unit> {
    override fun invoke() {
    }
}
