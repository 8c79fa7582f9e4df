/*
 * Handles the states of the servify-detail request. Success stores the detail as
 * servifyDetailResponse, hides the progress dialog, and shows services_not_available in the error
 * dialog when the service list is empty. Loading shows the progress dialog, an error shows
 * errorHandling text, and any other state hides both dialogs.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.ServifyResponse
import com.bradavo.networkui.R
import kotlinx.coroutines.flow.FlowCollector

internal class ServifyResponseCollector(private val activity: MyNetworkActivity) : FlowCollector<BaseResponse<ServifyResponse>> {
    override suspend fun emit(value: BaseResponse<ServifyResponse>) {
        when (value) {

            is BaseResponse.Success -> {
                activity.networkUiModel.value = activity.networkUiModel.value.copy(
                    servifyDetailResponse = value.data
                )

                activity.showProgressDialog.value = false

                // This check runs after the detail is stored, so getServiceList works on the
                // updated model. It repeats the empty-list check that runs when no servify ID
                // exists.
                if(activity.networkUiModel.value.getServiceList(activity).isEmpty()){
                    activity.errorDescription.value = activity.getString(R.string.services_not_available)
                    activity.showErrorDialog.value = true
                }
            }

            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                activity.errorDescription.value =
                    activity.errorHandling(value.errorType, value.errorDesc)
            }

            else -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = false
            }
        }
    }
}
