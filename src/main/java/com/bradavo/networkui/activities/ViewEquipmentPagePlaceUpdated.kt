/*
 * Callback that passes each edited place string unchanged to the view model's placeUpdated.
 */
package com.bradavo.networkui.activities

import com.bradavo.networkui.viewmodels.ViewEquipmentViewModel

class ViewEquipmentPagePlaceUpdated(private val viewEquipmentViewModel: ViewEquipmentViewModel) :
    (String) -> Unit {
    override fun invoke(it: String) {
        viewEquipmentViewModel.placeUpdated(it)
    }
}
