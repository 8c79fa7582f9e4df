/*
 * Feeds the network-list request's states into the activity. Loading shows the progress dialog,
 * and Error hides it and shows the error dialog with text from errorHandling. Success stores
 * value.data as the networks result, and any other state hides both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.NetworkListResponse
import kotlinx.coroutines.flow.FlowCollector

class NetworkListResponseCollector(private val activity: MyNetworkActivity): FlowCollector<BaseResponse<NetworkListResponse>>{
    override suspend fun emit(value: BaseResponse<NetworkListResponse>) {
        when(value){
            is BaseResponse.Loading->{
                activity.showProgressDialog.value = true
            }
            is BaseResponse.Error->{
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value =true
                activity.errorDescription.value = activity.errorHandling(value.errorType,value.errorDesc)
            }
            is BaseResponse.Success->{
                // copy keeps every other field of the UI model, so results stored by the other
                // collectors are kept.
                activity.networkUiModel.value = activity.networkUiModel.value.copy(apigeeNetworksResult = value.data)
                activity.showProgressDialog.value = false
            }
            else-> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value =false
            }
        }
    }
}
