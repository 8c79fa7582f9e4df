/*
 * Drives the edit-network activity's dialogs from a secondary network update flow: Loading raises
 * the progress dialog, and the result replaces it with the network-added dialog or an error
 * dialog.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.SecondaryUpdateResponse

import kotlinx.coroutines.flow.FlowCollector

class SecondaryUpdateResponseCollector(private val activity: EditNetworkActivity): FlowCollector<BaseResponse<SecondaryUpdateResponse>> {
    override suspend fun emit(value: BaseResponse<SecondaryUpdateResponse>) {
        when(value){
            is BaseResponse.Success -> {
                activity.showProgressDialog.value = false
                activity.networkAddedDialog.value = true
            }
            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                // Errors here are mapped by localErrorHandling rather than errorHandling, from the
                // same type and description pair.
                activity.errorDescription.value = activity.localErrorHandling(value.errorType, value.errorDesc)
            }
            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }
            else -> {
                activity.showErrorDialog.value = false
            }
        }
    }
}
