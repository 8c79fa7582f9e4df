/*
 * Collects device-status responses into the activity's state. Loading raises the progress dialog,
 * and Error lowers it and shows the error dialog with text from errorHandling. Success copies the
 * status into the UI model, and any other state clears both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.home.model.ApigeeDeviceStatusResponse
import com.bradavo.network.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

class ApigeeDeviceStatusResponseCollector(private val activity: MyNetworkActivity):FlowCollector<BaseResponse<ApigeeDeviceStatusResponse>> {
    override suspend fun emit(value: BaseResponse<ApigeeDeviceStatusResponse>) {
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
                // Success stores the view model's status map rather than value.data, so the UI
                // shows what that map holds at this moment.
                activity.networkUiModel.value = activity.networkUiModel.value.copy(apigeeDeviceStatusResponse = activity.networkViewModel.apigeeDeviceStatusResponseMap)
                activity.showProgressDialog.value = false
            }
            else-> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value =false
            }
        }
    }
}
