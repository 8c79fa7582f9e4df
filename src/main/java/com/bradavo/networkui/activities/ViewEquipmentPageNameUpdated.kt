/*
 * Callback that passes each edited name string unchanged to the view model's nameUpdated.
 */
package com.bradavo.networkui.activities

import com.bradavo.networkui.viewmodels.ViewEquipmentViewModel

class ViewEquipmentPageNameUpdated(private val viewEquipmentViewModel: ViewEquipmentViewModel) :
    (String) -> Unit {
    override fun invoke(it: String) {
        viewEquipmentViewModel.nameUpdated(it)
    }
}
