/*
 * Singleton function object that takes an EquipmentListModel and discards it without acting.
 */
package com.bradavo.networkui.compose

import com.bradavo.uitoolkit.compose.basic.mynetwork.EquipmentListModel

internal object EquipmentListAction1 : (EquipmentListModel) -> Unit {
    override operator fun invoke(it: EquipmentListModel) {}
}
