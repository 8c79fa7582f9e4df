/*
 * Zero-argument callback that asks the activity's view model to reload the equipment data.
 */
package com.bradavo.networkui.activities

internal class ReloadEquipmentAction(private val activity: MyNetworkActivity) : Function0<Unit> {
    override fun invoke() {
        activity.networkViewModel.loadEquipmentData()
    }
}
