/*
 * Handles replies to adding a secondary network. Success opens the network-added dialog, loading
 * shows the progress dialog, and an error hides it and shows the error dialog.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.SecondaryAddResponse
import kotlinx.coroutines.flow.FlowCollector

// Handle response from backend for secondary network
@Suppress("IllegalIdentifier", "FunctionName")
internal class AddSecondaryNetworkResultCollector<T> internal constructor(private val activity: AddNetworkActivity) :
    FlowCollector<BaseResponse<SecondaryAddResponse>> {
    override suspend fun emit(response: BaseResponse<SecondaryAddResponse>) {
        if (response is BaseResponse.Success) {
            // The progress flag is left as it was.
            activity.networkAddedDialog.value = true
        } else if (response is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            activity.errorDescription.value =
                activity.localErrorHandling(response.errorType, response.errorDesc)
        } else if (response is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            // Any other reply only closes the error dialog.
            activity.showErrorDialog.value = false
        }
    }
}
