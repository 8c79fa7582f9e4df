/*
 * Turns router-equipment responses into activity state. Loading shows the progress dialog, and
 * Error hides it and raises the error dialog with a description from errorHandling. Success puts
 * value.data into the equipment slot of the UI model and hides the progress dialog.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.RouterEquipmentResponseModel
import kotlinx.coroutines.flow.FlowCollector

class RouterEquipmentResponseCollector(private val activity: MyNetworkActivity): FlowCollector<BaseResponse<RouterEquipmentResponseModel>> {
    override suspend fun emit(value: BaseResponse<RouterEquipmentResponseModel>) {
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
                activity.networkUiModel.value = activity.networkUiModel.value.copy(equipmentResponse = value.data)
                activity.showProgressDialog.value = false
            }
            else-> {
                // Any state other than Loading, Error or Success clears both dialogs and leaves
                // the UI model unchanged.
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value =false
            }
        }
    }
}
