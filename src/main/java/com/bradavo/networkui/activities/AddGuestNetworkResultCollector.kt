/*
 * Turns each backend reply to adding a guest network into dialog flags on the given
 * AddNetworkActivity. Success, error and loading each change different flags.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.GuestWifiEntity
import kotlinx.coroutines.flow.FlowCollector

// Handle response from backend
@Suppress("IllegalIdentifier", "FunctionName")
internal class AddGuestNetworkResultCollector<T> internal constructor(private val activity: AddNetworkActivity) :
    FlowCollector<BaseResponse<GuestWifiEntity>> {
    override suspend fun emit(response: BaseResponse<GuestWifiEntity>) {
        if (response is BaseResponse.Success) {
            // Success opens the network-added dialog and leaves the progress flag as it was.
            activity.networkAddedDialog.value = true
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            // The shown text comes from the activity's guestNetworkErrorHandling, given the
            // error's type and description.
            activity.errorDescription.value =
                activity.guestNetworkErrorHandling(response.errorType, response.errorDesc)
        } else if (response is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            // Any other reply only closes the error dialog.
            activity.showErrorDialog.value = false
        }
    }
}
