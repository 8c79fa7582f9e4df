/*
 * Routes secondary-network responses into the activity's state. Loading shows the progress dialog,
 * and Error hides it and shows the error dialog with text from errorHandling. Success saves
 * value.data as the secondary network result, and other states clear both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.SecondaryNetworkResponse
import kotlinx.coroutines.flow.FlowCollector

class SecondaryNetworkResponseCollector(private val activity: MyNetworkActivity): FlowCollector<BaseResponse<SecondaryNetworkResponse>>{
    override suspend fun emit(value: BaseResponse<SecondaryNetworkResponse>) {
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
                // Because copy keeps every other field, this update does not overwrite results set
                // by sibling collectors.
                activity.networkUiModel.value = activity.networkUiModel.value.copy(secondaryNetworkResponse = value.data)
                activity.showProgressDialog.value = false
            }
            else-> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value =false
            }
        }
    }
}
