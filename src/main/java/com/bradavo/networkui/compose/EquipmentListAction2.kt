/*
 * Singleton function object accepting an EquipmentListModel; invoking it has no effect at all.
 */
package com.bradavo.networkui.compose

import com.bradavo.uitoolkit.compose.basic.mynetwork.EquipmentListModel

internal object EquipmentListAction2 : (EquipmentListModel) -> Unit {
    override operator fun invoke(it: EquipmentListModel) {}
}
