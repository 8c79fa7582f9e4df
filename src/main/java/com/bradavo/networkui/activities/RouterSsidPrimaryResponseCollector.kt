/*
 * Applies primary SSID responses to the activity. Loading shows the progress dialog, and Error
 * replaces it with the error dialog and a description from errorHandling. Success stores
 * value.data in the UI model's primary SSID slot, and any other state hides both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.RouterSsidPrimaryResponseModel
import kotlinx.coroutines.flow.FlowCollector

class RouterSsidPrimaryResponseCollector(private val activity: MyNetworkActivity): FlowCollector<BaseResponse<RouterSsidPrimaryResponseModel>>{
    override suspend fun emit(value: BaseResponse<RouterSsidPrimaryResponseModel>) {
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
                // Only the primary SSID field changes in the copy, and a null value.data is stored
                // as it is, which empties that slot.
                activity.networkUiModel.value = activity.networkUiModel.value.copy(routerSsidPrimaryResponseModel = value.data)
                activity.showProgressDialog.value = false
            }
            else-> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value =false
            }
        }
    }
}
