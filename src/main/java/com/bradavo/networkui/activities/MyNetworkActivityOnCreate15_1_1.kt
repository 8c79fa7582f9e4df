package com.bradavo.networkui.activities

internal class MyNetworkActivityOnCreate15_1_1(private val activity: MyNetworkActivity) : Function0<Unit> {
    override fun invoke() {
        // Reloads equipment data, refreshing the list after a removal.
        activity.networkViewModel.loadEquipmentData()
    }
}
