/*
 * Drives the edit-network activity's dialogs from a guest Wi-Fi request flow: Loading raises the
 * progress dialog, and the result replaces it with the network-added dialog or an error dialog.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.GuestWifiEntity

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps guest Wi-Fi responses onto dialog flags; success clears the progress dialog and shows the
 * same network-added dialog as the secondary update.
 */
class GuestWifiResponseCollector(private val activity: EditNetworkActivity): FlowCollector<BaseResponse<GuestWifiEntity>> {
    override suspend fun emit(value: BaseResponse<GuestWifiEntity>) {
        when(value){
            is BaseResponse.Success -> {
                activity.showProgressDialog.value = false
                activity.networkAddedDialog.value = true
            }
            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                // Error text is built by guestNetworkErrorHandling, the guest-specific counterpart
                // of the mappings that the delete and secondary collectors use.
                activity.errorDescription.value = activity.guestNetworkErrorHandling(value.errorType, value.errorDesc)
            }
            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }
            else -> {
                // Any other response state closes the error dialog and leaves the other flags
                // unchanged.
                activity.showErrorDialog.value = false
            }
        }
    }
}
